/*
 * Holds the fields of an Android update check: the target version, whether the update is forced,
 * whether it goes through an app market and which market package, a download link and a type.
 */
package com.example.eastsound.bean;

public class AndroidUpdateBean {

    private String version;

    private String force_update;

    private String update_by_market;

    private String update_link;

    private String type;

    private String market_package;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the raw String despite the is prefix, so callers compare its text rather than test a
     * boolean; update_by_market below works the same way.
     */
    public String isForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String isUpdate_by_market() {
        return update_by_market;
    }

    public void setUpdate_by_market(String update_by_market) {
        this.update_by_market = update_by_market;
    }

    public String getUpdate_link() {
        return update_link;
    }

    public void setUpdate_link(String update_link) {
        this.update_link = update_link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessors use camelCase while the field keeps its snake_case name market_package.
     */
    public String getMarketPackage() {
        return market_package;
    }

    public void setMarketPackage(String marketPackage) {
        this.market_package = marketPackage;
    }
}
