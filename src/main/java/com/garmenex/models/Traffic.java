/*
 * Holds ranking data for a domain: the global rank as text, one LocalRank, a list of per-country
 * ranks and a graph URL. Country ranks can only be appended, through addCountryRank.
 */
package com.garmenex.models;

import java.util.ArrayList;
import java.util.List;

public class Traffic 
{
    private String Domain;
    private String GlobalRank;
    private LocalRank LocalRank;
    /**
     * Starts empty and has no setter, so getCountriesRanks never returns null; it returns this
     * live list, so changes made by callers show up here.
     */
    private List<LocalRank> CountriesRanks = new ArrayList<LocalRank>();
    private String GraphURL;

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }

    public String getGlobalRank() {
        return GlobalRank;
    }

    public void setGlobalRank(String globalRank) {
        GlobalRank = globalRank;
    }

    public LocalRank getLocalRank() {
        return LocalRank;
    }

    public void setLocalRank(LocalRank localRank) {
        LocalRank = localRank;
    }

    public List<LocalRank> getCountriesRanks() {
        return CountriesRanks;
    }

    public void addCountryRank(LocalRank rank){
        CountriesRanks.add(rank);
    }

    public String getGraphURL() {
        return GraphURL;
    }

    public void setGraphURL(String graphURL) {
        GraphURL = graphURL;
    }
}
