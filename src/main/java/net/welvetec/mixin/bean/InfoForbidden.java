/*
 * Holds an action string and a message string, filled through the nested Builder whose chained
 * setters end in build; a field whose setter is never called stays null.
 */
package net.welvetec.mixin.bean;

public class InfoForbidden {

    public String action;
    public String message;

    private InfoForbidden(Builder builder) {
        action = builder.action;
        message = builder.message;
    }

    public static class Builder {
        String action;
        String message;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public InfoForbidden build() {
            return new InfoForbidden(this);
        }
    }
}
