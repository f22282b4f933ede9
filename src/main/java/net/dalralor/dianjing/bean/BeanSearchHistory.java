/*
 * Holds one search-history entry: an _id, the searched word and an updatetime used for ordering.
 * The single-field constructors leave the other fields at 0 or null.
 */
package net.dalralor.dianjing.bean;

public class BeanSearchHistory {

    public int _id;

    public String historyword; //     字段 搜索数据
    public long updatetime;//     字段 搜索的时间-作为排序用
    public BeanSearchHistory() {
    }

    public BeanSearchHistory(int _id, String historyword, long updatetime) {
        this._id = _id;
        this.historyword = historyword;
        this.updatetime = updatetime;
    }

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

    /**
     * Returns historyword directly, so an entry shows as its word in lists. The result is null
     * when the entry was built from only _id or updatetime.
     */
    @Override
    public String toString() {
        return this.historyword;
    }
}
