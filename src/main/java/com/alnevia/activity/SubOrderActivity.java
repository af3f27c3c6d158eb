/*
 * Collects a shipping address for a product and submits it as an order. The product arrives in the
 * intent built by the static getIntent(Context, Product). A province, city and district tree is
 * parsed from the areas.txt asset. Each location field opens a popup list, and a level can only be
 * opened once the level above it is chosen; picking a higher level preselects the first entry of
 * each level below. Submit checks the fields in order and runs PostOrderTask, whose reply with
 * what 1 opens the success screen and closes this one.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.AreaAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Areas;
import com.alnevia.entity.Product;
import com.alnevia.entity.ProductOrder;
import com.alnevia.task.PostOrderTask;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.ToastUtils;
import com.alnevia.view.ListPopupWindow;
import com.alnevia.view.ListPopupWindow.OnPopupItemClickListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SubOrderActivity extends BaseActivity implements View.OnClickListener {

  private Button btnSub;

  private TextView textProvice, textCity, textDistrict;

  private EditText editName, editPhone, editZipcode, editAddr;

  /**
   * Current pick at each level, where null means not chosen. The listeners below take a city from
   * areaProvice's sub-areas and a district from areaCity's, which keeps the three picks
   * consistent.
   */
  private Areas areaProvice, areaCity, areaDistrict;
  private List<Areas> areas;

  private Product product;

  /**
   * Only what value 1 is handled, with its obj cast to ProductOrder; other values are ignored.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          ProductOrder order = (ProductOrder) msg.obj;
          showSuccess(order);
          break;
        default:
          break;
      }
      return false;
    }
  });

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sub_order);

    initView();
    initData();
  }

  protected void showSuccess(ProductOrder order) {
    startActivity(SubOrderSuccessActivity.getIntent(this, order.getOrder_no(), product.getTitle(), product.getPrice(), product.getDesc()));
    // Finishing here means Back on the success screen does not return to the filled-in form.
    finish();
  }

  private void initData() {
    // Calls the inherited no-argument getIntent(); the static getIntent below is an overload that
    // builds the intent carrying this "product" extra.
    product = (Product) getIntent().getExtras().get("product");
    String json = getFromAssets("areas.txt");
    try {
      Type type = new TypeToken<List<Areas>>() {
      }.getType();
      areas = JsonUtils.getObject(json, type);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Intent getIntent(Context context, Product product) {
    Intent intent = new Intent(context, SubOrderActivity.class);
    intent.putExtra("product", product);
    return intent;
  }

  private void initView() {
    findViewById(R.id.btn_back).setOnClickListener(this);

    btnSub = (Button) findViewById(R.id.btn_sub);

    textProvice = (TextView) findViewById(R.id.text_provice);
    textCity = (TextView) findViewById(R.id.text_city);
    textDistrict = (TextView) findViewById(R.id.text_district);

    editName = (EditText) findViewById(R.id.edit_name);
    editPhone = (EditText) findViewById(R.id.edit_phone);
    editZipcode = (EditText) findViewById(R.id.edit_zipcode);
    editAddr = (EditText) findViewById(R.id.edit_address);

    btnSub.setOnClickListener(this);
    textProvice.setOnClickListener(this);
    textCity.setOnClickListener(this);
    textDistrict.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_sub:
        String name = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String zipcode = editZipcode.getText().toString();
        String address = editAddr.getText().toString();
        // Checks run in form order and stop at the first missing value, showing one toast each
        // time. The three place levels are checked as selections, not as typed text.
        if (TextUtils.isEmpty(name)) {
          ToastUtils.show(this, "请输入姓名");
          return;
        }
        if (TextUtils.isEmpty(phone)) {
          ToastUtils.show(this, "请输入电话号码");
          return;
        }
        if (TextUtils.isEmpty(zipcode)) {
          ToastUtils.show(this, "请输入邮编");
          return;
        }
        if (areaProvice == null) {
          ToastUtils.show(this, "请选择省份");
          return;
        }
        if (areaCity == null) {
          ToastUtils.show(this, "请选择城市");
          return;
        }
        if (areaDistrict == null) {
          ToastUtils.show(this, "请选择区县");
          return;
        }
        if (TextUtils.isEmpty(address)) {
          ToastUtils.show(this, "请输入详细地址");
          return;
        }

        new PostOrderTask(this, handler, product,
            name,
            zipcode,
            phone,
            areaProvice.getProviceName(),
            areaCity.getCityName(),
            areaDistrict.getDistrictName(),
            address).execute(Config.URL_SUBMIT_ORDER);
        break;
      case R.id.text_provice:
        if (areas != null) {
          ListPopupWindow popupProvice = new ListPopupWindow(this);
          popupProvice.setAdapter(new AreaAdapter(this, areas));
          popupProvice.showAsDropDown(textProvice);
          popupProvice.setOnPopupItemClickListener(proviceItemClick);
        }
        break;
      case R.id.text_city:
        if (areaProvice == null) {
          ToastUtils.show(this, "请先选择省份");
          return;
        }
        ListPopupWindow popupCity = new ListPopupWindow(this);
        // The popup lists only the chosen province's sub-areas, so the position passed to
        // cityItemClick indexes that same list.
        popupCity.setAdapter(new AreaAdapter(this, areaProvice.getSubAreas()));
        popupCity.showAsDropDown(textCity);
        popupCity.setOnPopupItemClickListener(cityItemClick);
        break;
      case R.id.text_district:
        if (areaCity == null) {
          ToastUtils.show(this, "请先选择城市");
          return;
        }
        ListPopupWindow popupDistrict = new ListPopupWindow(this);
        popupDistrict.setAdapter(new AreaAdapter(this, areaCity.getSubAreas()));
        popupDistrict.showAsDropDown(textDistrict);
        popupDistrict.setOnPopupItemClickListener(districtItemClick);
        break;
      default:
        break;
    }
  }

  private OnPopupItemClickListener proviceItemClick = new OnPopupItemClickListener() {
    @Override public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
      areaProvice = areas.get(position);
      textProvice.setText(areaProvice.getProviceName());

      // Preselect the first city and district of the chosen province, if any
      try {
        areaCity = areaProvice.getSubAreas().get(0);
        textCity.setText(areaCity.getCityName());
      } catch (Exception e) {
        // A null or empty city list throws on get(0); the city is then cleared with its label.
        areaCity = null;
        textCity.setText(null);
      }

      try {
        // If the city was cleared above, areaCity is null and this line throws too, so the
        // district is cleared along with it.
        areaDistrict = areaCity.getSubAreas().get(0);
        textDistrict.setText(areaDistrict.getDistrictName());
      } catch (Exception e) {
        areaDistrict = null;
        textDistrict.setText(null);
      }
    }
  };

  private OnPopupItemClickListener cityItemClick = new OnPopupItemClickListener() {
    @Override public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Position indexes the list the city popup was built from, areaProvice's sub-areas.
      areaCity = areaProvice.getSubAreas().get(position);
      textCity.setText(areaCity.getCityName());

      // Changing the city preselects its first district, or clears the district when that city has
      // none.
      try {
        areaDistrict = areaCity.getSubAreas().get(0);
        textDistrict.setText(areaDistrict.getDistrictName());
      } catch (Exception e) {
        areaDistrict = null;
        textDistrict.setText(null);
      }
    }
  };
  private OnPopupItemClickListener districtItemClick = new OnPopupItemClickListener() {
    @Override public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Position indexes areaCity's sub-areas, the list the district popup was built from.
      areaDistrict = areaCity.getSubAreas().get(position);
      textDistrict.setText(areaDistrict.getDistrictName());
    }
  };

}
