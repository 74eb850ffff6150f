/*
 * Stores subsidy and deduction items and looks them up by month ("yyyyMM") or by id.
 */
package com.example.a14409.overtimerecord.entity.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.a14409.overtimerecord.bean.PriceTypeBean;

import java.util.List;

@Dao
public interface PriceTypeDao {
    /**
     * The id is not generated, so inserting an id that already exists aborts with a constraint
     * error.
     */
    @Insert
    long insert(PriceTypeBean bean);

    @Query("SELECT * FROM price_type WHERE month = :month")
    List<PriceTypeBean> select(String month);

    @Query("SELECT * FROM price_type WHERE id = :id")
    PriceTypeBean selectById(int id);
}
