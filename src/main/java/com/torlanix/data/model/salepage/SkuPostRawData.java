/*
 * Carries the already joined id string as its one field, so serializing it yields a JSON object
 * with the single key ids.
 */
package com.torlanix.data.model.salepage;

/**
 * JSON body of the selling quantity call: the sale page ids joined with commas ("5,9").
 */
public class SkuPostRawData {

    public String ids;

    public SkuPostRawData(String ids) {
        this.ids = ids;
    }
}
