/*
 * Holds paging numbers: total item count, current page number, page size and page count. The
 * private constructor copies the values set on the nested Builder, and any value not set stays 0.
 */
package net.dalralor.dianjing.bean;

public class InfoPagination {
    public int total; // 数据总数
    public int page; // 当前页码
    public int size; // 每页显示数
    public int pages; // 总页数

    private InfoPagination(Builder builder) {
        total = builder.total;
        page = builder.page;
        size = builder.size;
        pages = builder.pages;
    }

    /**
     * The setters chain and may be called in any order. A repeated call keeps the last value.
     */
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

        public InfoPagination build() {
            return new InfoPagination(this);
        }
    }
}
