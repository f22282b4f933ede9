/*
 * Holds one income record as three strings: amount, unit and creation time, all kept as text with
 * no parsing. The nested Builder's chained setters fill them, and build() copies them into a new
 * InfoIncome, leaving any unset ones null.
 */
package net.dalralor.dianjing.bean;

public class InfoIncome {
    public String income;
    public String unit;
    public String created_at;

    private InfoIncome(Builder builder) {
        income = builder.income;
        unit = builder.unit;
        created_at = builder.created_at;
    }

    public static class Builder {
        String income;
        String unit;
        String created_at;

        public Builder income(String income) {
            this.income = income;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder created_at(String created_at) {
            this.created_at = created_at;
            return this;
        }

        public InfoIncome build() {
            return new InfoIncome(this);
        }
    }
}
