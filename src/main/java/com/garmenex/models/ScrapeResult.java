/*
 * Carries the outcome of scraping one domain: traffic, engagement, demographic and update parts
 * plus an integer status. The status is one of the four constants below, and getStatusMessage
 * turns an error status into a string resource id for display.
 */
package com.garmenex.models;

import com.garmenex.R;

import java.util.List;

public class ScrapeResult
{
    /**
     * Callers in this code compare getStatus with SUCCESS before reading the traffic data.
     */
    public static final int CONNECTIVITY_ERROR = 0,
            REQUEST_ERROR = 1,
            PARSE_ERROR = 2,
            SUCCESS = 3;

    private String Domain;
    private Traffic Traffic;
    private List<Engagement> Engagements;
    private List<Demographic> Demographics;
    private Update Update;

    private int Status;

	public String getDomain() {
		return Domain;
	}

	public void setDomain(String domain) {
		this.Domain = domain;
	}
	
	public Traffic getTraffic() {
		return Traffic;
	}
	public void setTraffic(Traffic traffic) {
		this.Traffic = traffic;
	}

	public List<Engagement> getEngagements() {
		return Engagements;
	}
	public void setEngagements(List<Engagement> engagements) {
		this.Engagements = engagements;
	}

	public List<Demographic> getDemographics() {
		return Demographics;
	}
	public void setDemographics(List<Demographic> demographics) {
		this.Demographics = demographics;
	}

	public Update getUpdate() {
		return Update;
	}
	public void setUpdate(Update update) {
		this.Update = update;
	}

	public int getStatus(){
		return Status;
	}

	public void setStatus(int status){
		Status = status;
	}

	/**
	 * Returns 0 for SUCCESS or any value outside the three error codes, which is not a usable
	 * resource id, so callers use it only for a failed result.
	 */
	public int getStatusMessage(){
		int resId = 0;
		switch(this.getStatus()){
			case CONNECTIVITY_ERROR: { resId = R.string.connectivity_error; break; }
			case REQUEST_ERROR: { resId = R.string.request_error; break; }
			case PARSE_ERROR: { resId = R.string.parse_error; break; }
		}
		return resId;
	}
}
