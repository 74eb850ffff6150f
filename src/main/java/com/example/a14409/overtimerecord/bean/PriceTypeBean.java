package com.example.a14409.overtimerecord.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A subsidy (category "0") or deduction (category "1") item of a month (month is "yyyyMM"). The server's
 * items keep their server id when OvertimeSql stores them locally.
 */
@Entity(tableName = "price_type")
public class PriceTypeBean {
    @PrimaryKey
    public int id;
    public String name;
    public String category;
    /**
     * Kept as a string, so parse it before doing arithmetic.
     */
    public String price;
    public String month;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "PriceTypeBean{id=" + id + ", name=" + name + ", category=" + category + ", price=" + price
                + ", month=" + month + "}";
    }
}
