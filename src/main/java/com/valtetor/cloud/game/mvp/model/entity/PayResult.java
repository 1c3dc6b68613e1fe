/*
 * Value holder that copies the two entries from a pay task's raw result map when constructed, so
 * later changes to the map don't reach it.
 */
package com.valtetor.cloud.game.mvp.model.entity;

import java.util.Map;

/**
 * The map a pay task returns, read by its keys "resultStatus" and "result". A missing key reads
 * as null.
 */
public class PayResult {

    public String resultStatus;
    public String result;

    /**
     * A null map throws at the first get.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
