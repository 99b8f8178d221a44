/*
 * Immutable pair of a weight and an impedance value, fixed at construction and read back through
 * getters.
 */
package com.zalnevio.jmglauncher.activity.newweight.bluetooth;

public class DeviceConfig {
    private double weight;
    private int impedance;

    public DeviceConfig(double weight, int impedance) {
        this.weight = weight;
        this.impedance = impedance;
    }

    public double getWeight() {
        return weight;
    }

    public int getImpedance() {
        return impedance;
    }
}
