package com.example.a14409.overtimerecord.entity.original;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One overtime (type WORK) or leave (type LEAVE) record of a day. Stored by Room and also the JSON model
 * of the server's overtime list. date is the day as "yyyy-MM-dd HH:mm:ss"; time is the same moment in epoch
 * millis, which the range queries use. hourMoney is a rate in cents per hour (the OTHER multiple's own
 * overtime rate, or a leave's deduction rate); priceSubsidy is an amount in yuan added to the day's pay.
 */
@Entity(tableName = "overtime", indices = {@Index("time")})
public class Overtime {
    // 0 until inserted; the editor keeps the id that insert returns on the object.
    @PrimaryKey(autoGenerate = true)
    public long id;
    // Defaults to "" rather than null; holds an OverTime_Type name.
    public String type = "";
    // An OverTime name; empty or unknown text opens the editor on WEEKEND.
    public String multiple = "";
    public int hour;
    // 0-59 once saved through the editor; whole hours are carried into hour.
    public int minute;
    public int hourMoney;
    public String date;
    public long time;
    public String vacation;
    public String remake;
    // Decimal text, not a float, so sums stay exact; "0" means no subsidy.
    public String priceSubsidy = "0";

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public String getPriceSubsidy() {
        return priceSubsidy;
    }

    @Override
    public String toString() {
        return "Overtime{id=" + id + ", type=" + type + ", multiple=" + multiple + ", hour=" + hour
                + ", minute=" + minute + ", hourMoney=" + hourMoney + ", date=" + date + ", vacation="
                + vacation + ", remake=" + remake + ", priceSubsidy=" + priceSubsidy + "}";
    }
}
