/*
 * Shared row limits plus fixed second counts per time unit, where a year is 365 days and a month
 * 30.
 */
package app.chart;

public class ChartTimings {
	public static int maxTimeRows = 30000;
	public static int maxRows = 100;
	public static long secondsPerYear = 60*60*24*365;
	public static long secondsPerMonth = 60*60*24*30;
	public static long secondsPerDay = 60*60*24;
	public static long secondsPerHour = 60*60;
	public static long secondsPerMinute = 60;
}
