/*
 * Holds one air-quality reading, filled by SerialUtils.onDataReceived from a serial frame and sent
 * to a Handler; toString prints every field.
 */
package com.solnero;

public class AirDate {
    /**
     * 温度
     */
    public float temperature;
    /**
     * 湿度
     */
    public int humidity;
    /**
     * tvoc
     */
    public int tvoc;
    /**
     * eco2
     */
    public int co2;
    /**
     * 甲醛
     */
    public int arofene;
    /**
     * PM2.5
     */
    public int pmTwoFive;

	@Override
	public String toString() {
		return "AirDate{" +
				"temperature=" + temperature +
				", humidity=" + humidity +", co2=" + co2 +", tvoc=" + tvoc +
				", arofene=" + arofene +
				", pmTwoFive=" + pmTwoFive +
				'}';
	}
}
