/*
 * Plain data holder for one demographic entry: a title, a color as a packed ARGB int, and two
 * double values.
 */
package com.garmenex.models;

public class Demographic
{
	private String Title;
	private int Color;
	private double Positive, Negative;

	/**
	 * Parses a string such as "#FF0000" with android.graphics.Color, which throws
	 * IllegalArgumentException for unrecognized formats, then stores the resulting int.
	 */
	public void setColor(String colorStr)
	{
		this.setColor(android.graphics.Color.parseColor(colorStr));
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getColor() {
		return Color;
	}

	public void setColor(int color) {
		Color = color;
	}

	public double getPositive() {
		return Positive;
	}

	public void setPositive(double positive) {
		Positive = positive;
	}

	public double getNegative() {
		return Negative;
	}

	public void setNegative(double negative) {
		Negative = negative;
	}
}
