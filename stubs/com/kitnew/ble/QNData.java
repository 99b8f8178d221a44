// Stands for the QN scale SDK's measurement record (com.kitnew.ble, not served).
package com.kitnew.ble;

public class QNData {
    private final float weight;

    public QNData(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
