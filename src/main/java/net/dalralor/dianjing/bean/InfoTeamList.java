/*
 * Holds one team listing: an int id and game_count, strings for code, group, type, title,
 * descriptions, unit and price, and a list of InfoSequence entries. Values are gathered in the
 * chained Builder, and build() copies them through the private constructor. The list is stored as
 * given, not rebuilt.
 */
package net.dalralor.dianjing.bean;

import java.util.List;

public class InfoTeamList {

    public int id;
    public String code;
    public String im_group;
    public String type;
    public String title;
    public String server__desc;
    public String dan__desc;
    /**
     * An int, 0 unless the builder sets it.
     */
    public int game_count;
    public String unit;
    public String unit__desc;
    /**
     * Kept as a string, so any arithmetic on it needs parsing first.
     */
    public String price;
    /**
     * The same List object handed to the builder, so later changes to that list show up here. It
     * is null when the builder's sequence setter is never called.
     */
    public List<InfoSequence> sequence;

    /**
     * Maps camelCase builder fields onto snake_case public fields, for example imGroup to im_group
     * and unitDesc to unit__desc.
     */
    private InfoTeamList(Builder builder) {
        this.id = builder.id;
        this.code = builder.code;
        this.im_group = builder.imGroup;
        this.type = builder.type;
        this.title = builder.title;
        this.server__desc = builder.serverDesc;
        this.dan__desc = builder.danDesc;
        this.game_count = builder.gameCount;
        this.unit = builder.unit;
        this.unit__desc = builder.unitDesc;
        this.price = builder.price;
        this.sequence = builder.sequence;
    }

    /**
     * Fields start at null or 0, and the builder can be reused for several build() calls.
     */
    public static class Builder {

        int id;
        String code;
        String imGroup;
        String type;
        String title;
        String serverDesc;
        String danDesc;
        int gameCount;
        String unit;
        String unitDesc;
        String price;
        List<InfoSequence> sequence;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder im_group(String imGroup) {
            this.imGroup = imGroup;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder server__desc(String serverDesc) {
            this.serverDesc = serverDesc;
            return this;
        }

        public Builder dan__desc(String danDesc) {
            this.danDesc = danDesc;
            return this;
        }

        public Builder game_count(int gameCount) {
            this.gameCount = gameCount;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder unit__desc(String unitDesc) {
            this.unitDesc = unitDesc;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        /**
         * Stores the reference only; no copy of the list is made.
         */
        public Builder sequence(List<InfoSequence> sequence) {
            this.sequence = sequence;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values.
         */
        public InfoTeamList build() {
            return new InfoTeamList(this);
        }
    }
}
