/*
 * Because toString returns the term itself, any widget that renders items through toString shows
 * the suggestion text directly.
 */
package com.torlanix.data.model.search;

/**
 * A search suggestion for typed text; toString gives the suggested term.
 */
public class SearchTerm {

    public String Term;

    @Override
    public String toString() {
        return Term;
    }
}
