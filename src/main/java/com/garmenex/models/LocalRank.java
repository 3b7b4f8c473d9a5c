/*
 * A plain holder for one country's rank entry. It keeps the country's name, a CountryThumb string
 * and the rank, all strings set and read with no checks.
 */
package com.garmenex.models;

public class LocalRank
{
    private String CountryName;
    private String CountryThumb;
    private String Rank;

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryThumb() {
        return CountryThumb;
    }

    public void setCountryThumb(String countryThumb) {
        CountryThumb = countryThumb;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }
}
