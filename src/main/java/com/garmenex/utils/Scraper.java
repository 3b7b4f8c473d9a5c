/*
 * Builds a ScrapeResult for a domain by fetching that domain's site-info page, parsing it with
 * jsoup and pulling out traffic ranks, engagement metrics and a filtered set of demographic bars.
 * scrapeDomain drives the flow: it checks connectivity and calls connect, which retries timeouts
 * through the shared mTries counter. It then runs the three scrape methods on the same Document
 * and attaches the first stored Update for the domain. Each scrape method catches its exceptions
 * and returns what it gathered so far; only a missing global rank turns the result into
 * PARSE_ERROR.
 */
package com.garmenex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garmenex.models.Demographic;
import com.garmenex.models.Engagement;
import com.garmenex.models.Enums;
import com.garmenex.models.HttpResponse;
import com.garmenex.models.LocalRank;
import com.garmenex.models.ScrapeResult;
import com.garmenex.models.Traffic;
import com.garmenex.models.Update;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Scraper {
	private Context mContext;
	private static String TAG = "scraper";
	private int mTries = 0;
	/**
	 * Whitelist of demographic labels and their bar colors, in three color groups. Rows whose
	 * label is not a key here are dropped.
	 */
	private static HashMap<String, String> mAllowedDemos = new HashMap<String, String>() {{
	    put("Male", "#5ed3ac");
	    put("Female", "#5ed3ac");
	    put("No College", "#ff7437");
	    put("Some College", "#ff7437");
	    put("Graduate School", "#ff7437");
	    put("College", "#ff7437");
	    put("Home", "#4e91ff");
	    put("School", "#4e91ff");
	    put("Work", "#4e91ff");
	}};
	
	public Scraper(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the parsed page, or null when the fetch fails. A SocketTimeoutException retries
	 * recursively while mTries is below 3, so one call makes at most four attempts (mTries 0, 1,
	 * 2, 3). Any other IOException, including the 404 from Http.get, gives up at once.
	 */
	public Document connect(String domain) {
		Document doc = null;

		try {
			Log.d(TAG, String.format("Trying (%s) for the %dth time", domain, mTries) );
			HttpResponse resp = Http.get("http://www.garmenex.com/siteinfo/"+domain);
			doc = Jsoup.parse(resp.getBody());
		} catch (SocketTimeoutException ste ) {
			Crashlytics.logException(ste);
			Log.e(TAG, "connect", ste);
			if (mTries < 3) {
				mTries++;
				doc = connect(domain);
			}
			// Resets the counter so the next connect call starts from zero; the innermost
			// recursive call has already reset it.
			mTries = 0;
			return doc;
		} catch (IOException e) {
			Crashlytics.logException(e);
			Log.e(TAG, "connect", e);
			mTries = 0;
			return doc;
		}
			
		// Reached only after a successful fetch and parse. A failed connect resets it too.
		mTries = 0;

		return doc;
	}
	
	/**
	 * Status CONNECTIVITY_ERROR means no network, REQUEST_ERROR means the fetch failed, PARSE_ERROR
	 * means there was no global rank, and SUCCESS means success. Domain, traffic, engagements and
	 * demographics are set only on SUCCESS.
	 */
	public ScrapeResult scrapeDomain(String domain) {
		ScrapeResult result = new ScrapeResult();
		if (!AlexaUtils.isNetworkAvailable(mContext)) {
			// No Internet
			result.setStatus(ScrapeResult.CONNECTIVITY_ERROR);
		} else {
			Document document = connect(domain);
			if (document == null) {
				// Website not found
				result.setStatus(ScrapeResult.REQUEST_ERROR);
			} else {
				Traffic traffic = scrapeTraffic(document);
				if (traffic == null) {
					// Website give no info
					result.setStatus(ScrapeResult.PARSE_ERROR);
				} else {
					// Engagements and demographics never make the result fail; they may come back
					// as empty lists.
					List<Engagement> engagements = scrapeEngagements(document);
					List<Demographic> demos = scrapeDemographics(document);
					result.setDomain(domain);
					result.setTraffic(traffic);
					result.setEngagements(engagements);
					result.setDemographics(demos);
					
					// set update
					List<Update> updates = new UpdatesManager(mContext).getUpdates(domain);
					// Only the first stored update for the domain is attached; with none, the
					// result carries no update.
					if (updates.size() >= 1) {
						Log.d(TAG, "Updates size: " + updates.size());
						result.setUpdate(updates.get(0));
					}
					
					// Successfully Scraped
					result.setStatus(ScrapeResult.SUCCESS);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null when no global rank text was found, even if other fields parsed. Fields are set
	 * as they are read, so an exception midway leaves the earlier values in place, and the traffic
	 * is still returned if the global rank was already set.
	 */
	private Traffic scrapeTraffic(Document doc) {
		Traffic traffic = new Traffic();
		
		try {
			LocalRank localRank = new LocalRank();
			localRank.setCountryName(doc.select("span.countryRank h4.metrics-title a").text());
			localRank.setCountryThumb(doc.select("span.countryRank div img").attr("src"));
			localRank.setRank(doc.select("span.countryRank div strong").text());
			
			// eq(0) takes the first matching strong element. When nothing matches, text() gives an
			// empty string, which the check after the try treats as missing.
			traffic.setGlobalRank(doc.select("div.rank-row div strong").eq(0).text());
			traffic.setGraphURL(doc.select("section#traffic-rank-content div.row-fluid span div img").eq(0).attr("src"));
			traffic.setLocalRank(localRank);
			
			Log.d(TAG, "Global Rank:"+doc.select("div.rank-row div strong").eq(1).text());
			Log.d(TAG, "Local Rank: "+localRank.getCountryName() + " + " + localRank.getCountryThumb() + " + " + localRank.getRank());

			Elements countryRows = doc.select("table#demographics_div_country_table tbody tr");
			LocalRank rank;
			
			for (Element element : countryRows) {
				rank = new LocalRank();
				rank.setCountryName(element.select("a").text());
				rank.setCountryThumb(element.select(".dynamic-icon").attr("src"));
				rank.setRank(element.select(".text-right span").eq(1).text());
				
				Log.d(TAG, localRank.getCountryName()+localRank.getCountryThumb()+localRank.getRank());

				// Rows labelled "More" are not added as country ranks.
				if (!rank.getCountryName().equals("More")) {
					traffic.addCountryRank(rank);
				}
			}
		} catch (Exception e) {
			// **************************************************************************
			// ***** NOTE: MUST investigate exceptions, do not catch them blindly *******
			// **************************************************************************
			Log.e(TAG, Log.getStackTraceString(e));
		}

		if (traffic.getGlobalRank() == null || TextUtils.isEmpty(traffic.getGlobalRank())) {
			traffic = null;
		}
		
		return traffic;
	}
	
	/**
	 * Builds one Engagement per span4 block in the engagement section. An exception stops the loop
	 * but keeps the entries already added.
	 */
	private List<Engagement> scrapeEngagements(Document doc) {
		List<Engagement> engages = new ArrayList<Engagement>();
		try {
			Iterator<Element> iter = doc.select("section#engagement-content span.span4").iterator();
			Engagement engage;
			Element element;
		
			while (iter.hasNext()) {
				element = iter.next();
				engage = new Engagement();
				engage.setTitle(element.select("h4.metrics-title").text());
				engage.setValue(element.select("div strong.metrics-data").text());
				// The same change element also sets the status. A class containing "up" gives
				// Positive; any other class, or a missing element (attr returns ""), gives
				// Negative.
				engage.setBounce(element.select("div span.change-wrapper").text());
				
				// Check if it's green, positive; or red, negative.
				// If any one changed, this will messup the result.
				engage.setStatus ( element.select("div span.change-wrapper").attr("class").contains("up") ? Enums.NumStatus.Positive : Enums.NumStatus.Negative);

				engages.add(engage);
			}
			} catch (Exception ex) {
				Log.e(TAG, Log.getStackTraceString(ex));
		}
		
		return engages;
	}

	
	/**
	 * Keeps only rows whose label is a key of mAllowedDemos and copies that key's color. The left
	 * and right bar widths become the negative and positive values.
	 */
	private List<Demographic> scrapeDemographics(Document doc) {
		List<Demographic> demos = new ArrayList<Demographic>();
		
		try {
			Iterator<Element> iter = doc.select("div.pybar-row").iterator();
			
			Demographic demo;
			Element element;
		
			while (iter.hasNext()) {
				element = iter.next();
				demo = new Demographic();
				demo.setTitle(element.select("span.pybar-label").text());
				
				boolean found = false;
				
				// A linear scan over the entries, equivalent to a get on the label; found marks a
				// hit.
				for (Map.Entry<String, String> entry : mAllowedDemos.entrySet()) {
				    if (entry.getKey().equals(demo.getTitle())) {
				    	demo.setColor(entry.getValue());
				    	found = true;
				    	break;
				    }
				}

				if (found) {
					// A width that is not a number throws NumberFormatException. The catch below
					// handles it, which ends the loop and keeps the demographics gathered so far.
					demo.setNegative(parseWidth(element.select("span.pybar-l span.pybar-bg span").attr("style")));
					demo.setPositive(parseWidth(element.select("span.pybar-r span.pybar-bg span").attr("style")));
					Log.d(TAG, demo.getNegative()+" "+demo.getPositive());

					demos.add(demo);
				}
			}
		} catch (Exception ex) {
				// **************************************************************************
				// ***** NOTE: MUST investigate exceptions, do not catch them blindly *******
				// **************************************************************************
				Log.e(TAG, Log.getStackTraceString(ex));
		}
		
		return demos;
	}

	// return css width percentage, 0 if none
	private double parseWidth(String style) {
		double width = 0.0;
		// Lazily takes the text between "width:" and the first "%", so "width:42.5%;" gives 42.5.
		Pattern pattern = Pattern.compile("width:(.+?)%");
		Matcher matcher = pattern.matcher(style);

		if (matcher.find()) {
			Log.d(TAG, String.format("matcher extracted '%s' out of '%s'", matcher.group(1), style));
			width  = Double.parseDouble(matcher.group(1));
		}
		
		return width;
	}
}
