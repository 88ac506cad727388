/*
 * Two-level office picker for one hospital. The left list shows level "1" offices and the right
 * list shows the level "2" offices under the chosen one. Tapping a sub office opens
 * OfficeRegActivity with that office and the hospital. initActionBar must run before initData,
 * since it binds the views and reads hospitalBase, and getOffices uses both. Each side keeps a
 * list that click handlers read by position and an adapter that draws the rows; each success
 * callback adds the parsed offices to both.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.HospitalBase;
import com.lorvilia.ylwjpersonal.classes.HospitalOffice;
import com.lorvilia.ylwjpersonal.common.adapter.GodViewHolder;
import com.lorvilia.ylwjpersonal.common.adapter.ListViewAdapter;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class HospitalOfficeActivity extends BaseActivity {
  @InjectView(R.id.titleBar)
  CustomTitleBar titleBar;

  /**
   * Set from the "hospital" extra in initActionBar. Its code keys both office requests, and its
   * name becomes the title.
   */
  HospitalBase hospitalBase;
  @InjectView(R.id.lstV_depts)
  ListView lstV_depts;
  @InjectView(R.id.lstV_subDepts)
  ListView lstV_subDepts;

  private ListViewAdapter<HospitalOffice> office_adapter;
  private ListViewAdapter<HospitalOffice> subOffice_adapter;


  /**
   * Passed to the two adapters as their data. The row click handlers also read them by position.
   */
  List<HospitalOffice> lstOffice = new ArrayList<HospitalOffice>();
  List<HospitalOffice> lstSubOffice = new ArrayList<HospitalOffice>();

  @Override
  public int getLayoutId() {
    return R.layout.activity_hospital_office;
  }

  @Override
  public void initData() {
    super.initData();
    getOffices();
  }

  /**
   * Sets the left-list click first, so a tapped office loads its children. It then asks for level
   * "1" offices with an empty parent code.
   */
  private void getOffices() {
    lstV_depts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getSubOffice(lstOffice.get(position).getOfficeCode());
      }
    });
    YlwjPersonalApi.getHospitalOffices(hospitalBase.getHospitalCode(),"1", "", "1", new ApiRequestCallBack() {
      @Override
      public void onPreStart() {
        showWaitDialog("加载中...");
      }

      @Override
      public void onSuccess(ApiResponseObject response) {
        lstOffice.addAll(response.JsonToList("officeInfo", HospitalOffice[].class));
        office_adapter.addItems( response.JsonToList( "officeInfo", HospitalOffice[].class ) );
        // Posted to the list so it runs after the new rows are in place. An empty answer stops
        // here with both lists blank. Otherwise the first office is checked and its children load,
        // so the right side starts filled.
        lstV_depts.post( new Runnable() {
          @Override
          public void run() {
            if ( office_adapter.getCount() == 0 ) return;
           lstV_depts.setItemChecked( 0, true );
            HospitalOffice office = (HospitalOffice)office_adapter.getItem( 0 );
            getSubOffice( office.getOfficeCode()  );  //加载子科室
          }
        } );


      }

      @Override
      public void onFailure(String errorCode, String strMsg) {
        AppContext.showToast( strMsg );
      }

      @Override
      public void onFinish() {
        hideWaitDialog();
      }
    } );

  }

  /**
   * The right side is emptied before the request, so the old children are gone even if the call
   * fails. The sub-office click listener is set again on each call. The request asks for level "2"
   * offices whose parent is upCode.
   */
  private void getSubOffice(String upCode) {
    lstSubOffice.clear();
    subOffice_adapter.removeAll();
    lstV_subDepts.setOnItemClickListener( new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(HospitalOfficeActivity.this, OfficeRegActivity.class);
        Bundle bld = new Bundle();
        // OfficeRegActivity gets the tapped sub office under "office" and the hospital under
        // "hospital".
        bld.putParcelable("office", lstSubOffice.get(position));
        bld.putParcelable("hospital", hospitalBase);
        it.putExtras(bld);

        startActivity(it);

      }
    } );
    YlwjPersonalApi.getHospitalOffices(hospitalBase.getHospitalCode(), "2", upCode, "1", new ApiRequestCallBack() {
      @Override
      public void onPreStart() {
        showWaitDialog("加载中...");
      }

      @Override
      public void onSuccess(ApiResponseObject response) {
        lstSubOffice.addAll(response.JsonToList("officeInfo", HospitalOffice[].class));
        subOffice_adapter.addItems( response.JsonToList( "officeInfo", HospitalOffice[].class ) );
      }

      @Override
      public void onFailure(String errorCode, String strMsg) {
        AppContext.showToast( strMsg );
      }

      @Override
      public void onFinish() {
        hideWaitDialog();
      }
    } );
  }

  /**
   * Single-choice mode lets setItemChecked in getOffices mark the selected office.
   */
  @Override
  public void initWidget() {
    super.initWidget();

    initAdapter();
    lstV_depts.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
    lstV_depts.setAdapter( office_adapter );
    lstV_subDepts.setAdapter( subOffice_adapter );
  }

  /**
   * Both adapters put the office name into their own row layout, one for offices and one for sub
   * offices.
   */
  private void initAdapter() {
    office_adapter = new ListViewAdapter<HospitalOffice>( R.layout.hospital_office_item_layout, lstOffice ) {
      @Override
      protected void onBindData(GodViewHolder viewHolder, int position, HospitalOffice item) {
        viewHolder.setText( R.id.txtV_officeName, item.getOfficeName() );
      }
    };

    subOffice_adapter = new ListViewAdapter<HospitalOffice>( R.layout.hospital_suboffice_item_layout, lstSubOffice ) {
      @Override
      protected void onBindData(GodViewHolder viewHolder, int position, HospitalOffice item) {
        viewHolder.setText( R.id.txtV_subOfficeName, item.getOfficeName() );
      }
    };
  }

  /**
   * Binds the views before anything else. It needs the "hospital" extra, because the title and
   * both requests use it.
   */
  @Override
  public void initActionBar() {
    super.initActionBar();

    ButterKnife.inject( this );
    hospitalBase = getIntent().getExtras().getParcelable("hospital");
    titleBar.setTitle( hospitalBase.getHospitalName() );

    titleBar.setOnBackClickListener(new IBackClickListener() {
      @Override
      public void OnBackClick() {
        finish();
      }
    });
  }
}
