/*
 * Holds paging data (total, page, size and pages) set through the nested Builder. No value is
 * checked or derived, so pages is whatever was passed and is not computed from total and size.
 */
package net.welvetec.mixin.bean;

public class InfoPagination {

    public int total;
    public int page;
    public int size;
    public int pages;


    private InfoPagination(Builder builder) {
        this.total = builder.total;
        this.page = builder.page;
        this.size = builder.size;
        this.pages = builder.pages;
    }


    public static class Builder {

        int total;
        int page;
        int size;
        int pages;


        public Builder total(int total) {
            this.total = total;
            return this;
        }


        public Builder page(int page) {
            this.page = page;
            return this;
        }


        public Builder size(int size) {
            this.size = size;
            return this;
        }


        public Builder pages(int pages) {
            this.pages = pages;
            return this;
        }


        /**
         * Fields not set on the builder come out as 0.
         */
        public InfoPagination build() {
            return new InfoPagination(this);
        }
    }
}
