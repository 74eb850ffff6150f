package com.example.a14409.overtimerecord.entity.original;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One hourly-work ("小时工") entry: hours worked on a day at a price per hour. Stored by Room and the row
 * model of the server's hourly-work page; time is the day in epoch millis.
 */
@Entity(tableName = "hourly_work", indices = {@Index("time")})
public class HourlyWorkBean {
    // 0 until inserted; Room generates the id on insert.
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long time;
    public float workTime;
    // Boxed, so it can hold null; a new bean starts at 0.
    public Double price = 0d;
    public String remake;

    public float getWorkTime() {
        return workTime;
    }

    public Double getPrice() {
        return price;
    }
}
