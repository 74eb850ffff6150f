/*
 * Shows the stored salary values in editable fields and writes them back when save is pressed.
 * Each field maps to one SaveShare key: the salary key from SalaryUtils, the money keys of three
 * overtime kinds, and "checking". save checks the checking day first and stores nothing if it
 * fails. Only after that check are the amounts normalised, written and the two bus events posted.
 */
package com.example.a14409.overtimerecord.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.a14409.overtimerecord.R;
import com.example.a14409.overtimerecord.presenter.Constents;
import com.example.a14409.overtimerecord.utils.EventUtils;
import com.example.a14409.overtimerecord.utils.SalaryUtils;
import com.example.a14409.overtimerecord.utils.SaveShare;
import com.example.a14409.overtimerecord.utils.ViewUtils;

/**
 * Salary settings: base salary, the hourly rate of each overtime kind and the checking day (the day of the
 * month a pay period starts on, 1-28). Saving stores them for SalaryUtils and SaveShare and posts "update"
 * and "updatetime" on the bus.
 */
public class SalaryActivity extends AppCompatActivity {
    private EditText salary;
    private EditText weekend;
    private EditText sunday;
    private EditText festival;
    private EditText checking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.ot_salary_title);
        findViewById(R.id.setting).setVisibility(android.view.View.GONE);
        ViewUtils.configTitle(findViewById(android.R.id.content));
        salary = findViewById(R.id.et_salary);
        weekend = findViewById(R.id.et_weekend);
        sunday = findViewById(R.id.et_sunday);
        festival = findViewById(R.id.et_festival);
        checking = findViewById(R.id.et_checking);
        salary.setText(SaveShare.getValue(this, SalaryUtils.SALARY));
        weekend.setText(SaveShare.getValue(this, Constents.OverTime.WEEKEND.getMoneyKey()));
        sunday.setText(SaveShare.getValue(this, Constents.OverTime.SUNDAY.getMoneyKey()));
        festival.setText(SaveShare.getValue(this, Constents.OverTime.FESTIVAL.getMoneyKey()));
        // The OTHER kind has no field here, because its rate is kept in each record.
        checking.setText(SaveShare.getValue(this, "checking"));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        int day;
        try {
            // Empty or non-numeric text becomes 0, which the range check then rejects: "abc" gives
            // 0, a toast shows and nothing is saved.
            day = Integer.parseInt(checking.getText().toString().trim());
        } catch (NumberFormatException e) {
            day = 0;
        }
        if (day < 1 || day > 28) {
            Toast.makeText(this, "考勤日请填1-28", Toast.LENGTH_SHORT).show();
            return;
        }
        // The settings are written before the events below, so anything handling those events
        // reads the new values.
        SaveShare.saveValue(this, SalaryUtils.SALARY, decimal(salary));
        SaveShare.saveValue(this, Constents.OverTime.WEEKEND.getMoneyKey(), decimal(weekend));
        SaveShare.saveValue(this, Constents.OverTime.SUNDAY.getMoneyKey(), decimal(sunday));
        SaveShare.saveValue(this, Constents.OverTime.FESTIVAL.getMoneyKey(), decimal(festival));
        SaveShare.saveValue(this, "checking", String.valueOf(day));
        EventUtils.eventBus.post("update");
        EventUtils.eventBus.post("updatetime");
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** The typed amount as a plain decimal; empty or bad text is "0". */
    private static String decimal(EditText text) {
        try {
            // BigDecimal keeps the typed scale and expands exponents: "12.50" stays "12.50" and
            // "1e3" becomes "1000".
            return new java.math.BigDecimal(text.getText().toString().trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
