/*
 * Reply holder for the VIP price list: Code, Msg, and one Prices entry per item on sale. Each
 * entry has an id, a name, two descriptions, and two amounts.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of pay/getprices: the VIP goods on sale.
 */
public class VipPrices implements Serializable {
    private int Code;
    private String Msg;
    private List<Prices> Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public List<Prices> getDetail() {
        return Detail;
    }

    public static class Prices implements Serializable {
        private String GoodsId;
        private String GoodsName;
        private String GoodsDescription;
        private String DiscountDescription;
        /**
         * Both amounts are doubles read from JSON numbers, while GoodsId is text. Any display of
         * the amounts needs its own formatting.
         */
        private double Price;
        private double PriceNow;

        public String getGoodsId() {
            return GoodsId;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public String getGoodsDescription() {
            return GoodsDescription;
        }

        public String getDiscountDescription() {
            return DiscountDescription;
        }

        public double getPrice() {
            return Price;
        }

        public double getPriceNow() {
            return PriceNow;
        }
    }
}
