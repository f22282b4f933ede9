/*
 * Represents one search history entry: a row id, the searched text and the time of the last
 * search. Each constructor fills only the fields it names, and the rest stay 0 or null.
 */
package net.welvetec.mixin.bean;

public class BeanSearchHistory {

    public int _id;

    public String historyword;//搜索内容

    public long updatetime;//最近一次搜索时间

    public BeanSearchHistory() {}

    public BeanSearchHistory(String historyword, long updatetime) {
        this.historyword = historyword;
        this.updatetime = updatetime;
    }

    public BeanSearchHistory(int _id) {
        this._id = _id;
    }

    public BeanSearchHistory(String historyword) {
        this.historyword = historyword;
    }

    public BeanSearchHistory(long updatetime) {
        this.updatetime = updatetime;
    }

    public BeanSearchHistory(int _id, String historyword, long updatetime) {
        this._id = _id;
        this.historyword = historyword;
        this.updatetime = updatetime;
    }

    /**
     * Returns the search text alone, so list displays show the word. It returns null for instances
     * built with only an id or only a time.
     */
    @Override
    public String toString() {
        return historyword;
    }
}
