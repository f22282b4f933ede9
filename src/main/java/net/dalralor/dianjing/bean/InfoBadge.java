package net.dalralor.dianjing.bean;

/**
 * layout says how to read thumb: 0 means thumb is a resource address, 1 an in-memory resource. A
 * layout left unset is 0.
 */
public class InfoBadge {
    public String type; //          string	volunteer志愿者 member会员 none无
    public String thumb; //          string	资源地址 , default无 , member会员身份缩略id
    public String value; //          string	value = 可选分类数值
    public int layout; //          int	0资源地址  1内存资源

    private InfoBadge(Builder builder) {
        type = builder.type;
        thumb = builder.thumb;
        value = builder.value;
        layout = builder.layout;
    }

    public static class Builder {
        String type; //          string	volunteer志愿者 member会员 none无
        String thumb; //          string	资源地址 , default无 , member会员身份缩略id
        String value; //          string	value = 可选分类数值
        int layout; //          int	0资源地址  1内存资源

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        /**
         * Copies the current values; unset strings stay null.
         */
        public InfoBadge build() {
            return new InfoBadge(this);
        }
    }
}
