/*
 * Pairs a hist_word string with an integer hist_count. The constructor sets both, and the setters
 * can change them later, so instances are mutable.
 */
package com.velbevel.cheerlife.Model;

public class Search_history {
    private String hist_word;
    private int hist_count;
    public Search_history(String hist_word,int hist_count){
        this.hist_word = hist_word;
        this.hist_count = hist_count;
    }

    public String getHist_word() {
        return hist_word;
    }

    public void setHist_word(String hist_word) {
        this.hist_word = hist_word;
    }

    public int getHist_count() {
        return hist_count;
    }

    public void setHist_count(int hist_count) {
        this.hist_count = hist_count;
    }
}
