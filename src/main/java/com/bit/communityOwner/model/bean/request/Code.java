/*
 * Holds three strings (result, description and faillist) with plain getters and setters. It sets
 * no defaults and checks nothing, so each field stays null until a setter assigns it.
 */
package com.bit.communityOwner.model.bean.request;

public class Code {
    private String result;
    private String description;
    private String faillist;

    public String getDescription() {
        return description;
    }

    public String getFaillist() {
        return faillist;
    }

    public String getResult() {
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFaillist(String faillist) {
        this.faillist = faillist;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
