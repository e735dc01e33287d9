/*
 * Recharge screen. On create it reads the uid, token, SDK id and key, and the charge reason from
 * the intent extras, takes the shared callback listener from TCPayUtils, and runs a balance query.
 * The query result fills in the balance, the eight quick-amount buttons and the optional coin
 * exchange rate. The user either picks a quick amount or types one, and mCurButton tracks which;
 * confirming passes that amount to tcPayNoInterface. While the query loads, mSurfaceCanTouched is
 * false, which blocks keys and the back button, and a failed query ends the flow through
 * TCPayUtils.destroy().
 */
package com.ralsadex.tcpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.tcpay.data.BalanceEntity;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.BalanceQueryListener;
import com.ralsadex.tcpay.listener.CPCallBackListener;
import com.ralsadex.tcpay.widget.SpanText;

public class TCPayActivity extends Activity implements View.OnClickListener
{
    private TextView mTitle_content;
    private ImageView mBackButton;
    
    private TextView mBalanceAccount;
    private TextView mExchage_txt;
    private TextView mButton1;
    private TextView mButton2;
    private TextView mButton3;
    private TextView mButton4;
    private TextView mButton5;
    private TextView mButton6;
    private TextView mButton7;
    private TextView mButton8;
    /**
     * A layout row rather than a text button: tapping it moves focus to the edit text and opens
     * the keyboard.
     */
    RelativeLayout mButton9;
    TextView mRecharge_tbit;
    LinearLayout all;

    /**
     * The current amount source, which is one of mButton1..mButton8 or mEdit_txt; the confirm
     * handler reads the amount from it.
     */
    TextView mCurButton;
    /**
     * The previous selection, kept so onClick can reset its highlight after the new one is set.
     */
    private TextView mPreButton;
    RadioButton mAlipay_radio;
    TextView mYuan;
    EditText mEdit_txt;
    TextView mConfirm_pay;
    
    /**
     * Copied from TCPayUtils.callBackListener once in onCreate and passed to every
     * tcPayNoInterface call, so a later change to the shared listener is not seen here.
     */
    CPCallBackListener mCallBack = null;
    
    /**
     * False only while a balance query is loading. During that time dispatchKeyEvent swallows
     * every key and the title back button does nothing. The query result and onResume set it back
     * to true.
     */
    boolean mSurfaceCanTouched = true;
    
    /**
     * Package-private because TCPayUtils's handlers hide the loading cover and show the no-network
     * cover directly on network failure.
     */
    View cover_loading;
    View cover_nonet;
    String uid;
    String userToken;
    String tcSdkId;
    String tcSdkKey;
    String chargereason;
    /**
     * The yuan and coin sides of the exchange rate, replaced in setData. has_exchage records
     * whether the balance entity carried a rate, and coin totals are shown only when it did.
     */
    private int exchage_yuan = 1;
    int exchage_coin=100;
    boolean has_exchage = false;

    private void initTitle()
    {
        mTitle_content = (TextView)findViewById(R.id.title_content_tcpay);
        mTitle_content.setText("账户充值");
        
        mBackButton = (ImageView)findViewById(R.id.title_back_btn);
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back taps are ignored while a query is loading.
                if(mSurfaceCanTouched)
                {
                    TCPayResult tcPayResult = new TCPayResult();
                    // The order id comes from a result object created just above, not from any
                    // payment. The plugin hears of the cancel before the listener receives status
                    // 7.
                    TCPayUtils.getInstance().ApkplugCallBack("str_TCcharge","3","充值SDK界面取消",tcPayResult.getOrderid(), null);
                    if(TCPayUtils.getInstance().callBackListener != null){
                        tcPayResult.setStatus(7);
                        TCPayUtils.getInstance().callBackListener.onPostExecute(tcPayResult);
                    }
                    closeInputMethod();
                    finish();
                }
            }
        });
        
        mBalanceAccount = (TextView)findViewById(R.id.tc_balance_account);
        
        mExchage_txt=(TextView)findViewById(R.id.exchage_txt);
        mButton1 = (TextView)findViewById(R.id.tc_button1);
        mButton2 = (TextView)findViewById(R.id.tc_button2);
        mButton3 = (TextView)findViewById(R.id.tc_button3);
        mButton4 = (TextView)findViewById(R.id.tc_button4);
        mButton5 = (TextView)findViewById(R.id.tc_button5);
        mButton6 = (TextView)findViewById(R.id.tc_button6);
        mButton7 = (TextView)findViewById(R.id.tc_button7);
        mButton8 = (TextView)findViewById(R.id.tc_button8);
        mButton9 = (RelativeLayout)findViewById(R.id.tc_button9);
        mAlipay_radio=(RadioButton)findViewById(R.id.alipay_button);
        
        mYuan=(TextView)findViewById(R.id.tc_yuan);
        mRecharge_tbit=(TextView)findViewById(R.id.recharge_t_bit);
        mEdit_txt=(EditText)findViewById(R.id.tc_edit_txt);
        mConfirm_pay=(TextView)findViewById(R.id.confirm_pay);
        cover_loading=findViewById(R.id.cover_loading);
        cover_nonet = findViewById(R.id.cover_nonet);
        cover_nonet.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the no-network cover only hides it and does not rerun the query.
                cover_nonet.setVisibility(View.GONE);

            }
        });
        all=(LinearLayout)findViewById(R.id.tc_all);
        mConfirm_pay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                {
                    String amount=null;
                    if(mCurButton != null && mCurButton != mEdit_txt)
                    {
                        // Quick buttons show a yen sign followed by the amount (set in setData),
                        // so substring(1) strips the sign: "¥50" gives "50". When the edit text is
                        // selected, its trimmed text is used instead.
                        amount=mCurButton.getText().toString().trim().substring(1, mCurButton.getText().toString().trim().length());
                    }else{
                        amount=mEdit_txt.getText().toString().trim();
                    }
                    if(TextUtils.isEmpty(amount)){
                        Toast.makeText(TCPayActivity.this, "请写输入或者选择的充值价格", Toast.LENGTH_SHORT).show();
                        // An empty amount shows a prompt and reruns the balance query, which locks
                        // the screen and reloads the buttons.
                        invokeQuery();
                        return;
                    }
                    // Passes an empty serial number and notify URL; the payment result goes to
                    // mCallBack.
                    TCPayUtils.getInstance().tcPayNoInterface(TCPayActivity.this,uid,userToken,tcSdkKey,tcSdkId,amount,chargereason,"","",mCallBack);
                }
            }
        });
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);
        mButton5.setOnClickListener(this);
        mButton6.setOnClickListener(this);
        mButton7.setOnClickListener(this);
        mButton8.setOnClickListener(this);
        mButton9.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Focus moves to the row first and then to the edit text, whose focus listener
                // makes the edit text the current selection.
                mButton9.requestFocus();
                mEdit_txt.requestFocus();
                openInputMethod();
            }
        });
        // The first quick button starts out selected, which matches the initial coin total that
        // setData computes from quick-list entry 0.
        mPreButton=mButton1;
        mCurButton=mButton1;
        mEdit_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    // When the edit text gains focus, the highlighted quick button is reset and
                    // the edit text becomes the selection. The confirm button shows p2rf13 until
                    // text is typed.
                    if(mCurButton != null && !(mCurButton instanceof EditText))
                    {
                        setTxtViewPressStatus(mCurButton,false);
                    }
                    mCurButton = mEdit_txt;
                    setTxtViewPressStatus(mCurButton,true);

                    mEdit_txt.setHint("");
                    mConfirm_pay.setBackgroundResource(R.drawable.p2rf13);
                }
            }
        });
        mEdit_txt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm background follows whether the trimmed text is blank: blank gives
                // p2rf13 and anything else gives press_action. Clickability is not changed here.
                if(TextUtils.isEmpty(s.toString().trim()))
                {
                    mConfirm_pay.setBackgroundResource(R.drawable.p2rf13);
                }else{
                    mConfirm_pay.setBackgroundResource(R.drawable.press_action);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Highlights mButton1 to match the initial mCurButton.
        setTxtViewPressStatus(mButton1,true);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if(!mSurfaceCanTouched)
        {
            // Every key, back included, is consumed while the screen is locked during a query.
            return true; 
        }
        
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Back reports the cancel with status 7 on key down, and the event still goes on to
            // super, so the default back handling closes the activity.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                TCPayResult tcPayResult = new TCPayResult();
                TCPayUtils.getInstance().ApkplugCallBack("str_TCcharge","3","充值SDK界面取消",tcPayResult.getOrderid(), null);
                if(TCPayUtils.getInstance().callBackListener != null){
                    tcPayResult.setStatus(7);
                    TCPayUtils.getInstance().callBackListener.onPostExecute(tcPayResult);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_activity_tc_pay);
        initTitle();
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                uid = bundle.getString("uid");
                userToken = bundle.getString("token");
                tcSdkId = bundle.getString("tcsdk_id");
                tcSdkKey = bundle.getString("tcsdk_key");
                chargereason=bundle.getString("chargereason");
            }
        }
        // Captured after initTitle, but the click listeners read it only at click time, so the
        // order is harmless.
        mCallBack = TCPayUtils.getInstance().callBackListener;
        invokeQuery();
    }
    
    public void invokeQuery()
    {
        // onPreExecute locks the screen and shows the loading cover, and onQueryResult unlocks it.
        // A null or unsuccessful entity calls TCPayUtils.destroy(), which clears the authorizing
        // flag and the shared listener, and then closes the screen.
        TCPayUtils.getInstance().tcQueryInterface(this,uid,userToken,tcSdkKey,tcSdkId,new BalanceQueryListener() {
            
            @Override
            public void onQueryResult(BalanceEntity balanceEntity) {
                mSurfaceCanTouched = true;
                
                if(balanceEntity != null && balanceEntity.isSucc())
                {
                    all.setVisibility(View.VISIBLE);
                    mConfirm_pay.setVisibility(View.VISIBLE);
                    cover_nonet.setVisibility(View.GONE);
                    cover_loading.setVisibility(View.GONE);
                    setData(balanceEntity);
                }else{
                    TCPayUtils.getInstance().destroy();
                    finish();
                }
            }

            @Override
            public void onPreExecute() {
                mSurfaceCanTouched = false;
                cover_loading.setVisibility(View.VISIBLE);
            }
        });
    }
    
    public void setData(BalanceEntity balanceEntity)
    {
        mBalanceAccount.setText(balanceEntity.getBalance());
        
        // The quick list must hold at least eight entries, because get(7) throws on a shorter
        // list. Each label is the yen sign followed by the entry.
        mButton1.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(0)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton2.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(1)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton3.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(2)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton4.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(3)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton5.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(4)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton6.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(5)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton7.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(6)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        mButton8.setText(new SpanText("\u00a5"+balanceEntity.getQuickList().get(7)).setSize(TypedValue.COMPLEX_UNIT_PX,1,0,13,true));
        // The exchange text and the coin total are hidden when either side of the rate is null or
        // empty.
        if(balanceEntity.getExchageMoney()==null||balanceEntity.getExchageMoney().isEmpty()||balanceEntity.getExchageCoin()==null||balanceEntity.getExchageCoin().isEmpty()){
            mExchage_txt.setVisibility(View.GONE);
            mRecharge_tbit.setVisibility(View.GONE);
            has_exchage=false;
        }else{
        has_exchage=true;
        // The rate strings are parsed as floats and cast, which truncates: "1.0" gives 1 and
        // "99.9" gives 99.
        exchage_yuan=(int)Float.parseFloat(balanceEntity.getExchageMoney());
        exchage_coin=(int)Float.parseFloat(balanceEntity.getExchageCoin());
        mExchage_txt.setText(exchage_yuan+"元人民币"+"="+exchage_coin+"T币");
        String default_pay=balanceEntity.getQuickList().get(0);
        // The initial coin total uses entry 0, which is the default selection. For example, entry
        // "10" with 100 coins gives 1000. The entry must be a plain integer string, or parseInt
        // throws.
        int d_bit=Integer.parseInt(default_pay)*exchage_coin;
        mRecharge_tbit.setText(""+d_bit);
        }
    }
    
    final void openInputMethod() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput( mEdit_txt, InputMethodManager.SHOW_FORCED );
    }
    
    final void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports active, using the edit text's
        // window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEdit_txt.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Unlocks on every resume, even if a query started earlier is still loading.
        mSurfaceCanTouched = true;
    }
    
    @Override
    public void onClick(View v) {
        // Saves the old selection before the switch changes it. An id outside the eight cases
        // leaves mCurButton unchanged.
        mPreButton=mCurButton;
        
        switch(v.getId()) {
            case R.id.tc_button1:
                mCurButton = mButton1;
                break;
            case R.id.tc_button2:
                mCurButton = mButton2;
                break;
            case R.id.tc_button3:
                mCurButton = mButton3;
                break;
            case R.id.tc_button4:
                mCurButton = mButton4;
                break;
            case R.id.tc_button5:
                mCurButton = mButton5;
                break;
            case R.id.tc_button6:
                mCurButton = mButton6;
                break;
            case R.id.tc_button7:
                mCurButton = mButton7;
                break;
            case R.id.tc_button8:
                mCurButton = mButton8;
                break;
        }
        if(has_exchage){
            // Recomputes the coin total for the chosen button: "¥30" with exchage_coin 100 gives
            // 3000. Only exchage_coin enters the product.
            String pay_yuan=mCurButton.getText().subSequence(1, mCurButton.getText().length()).toString();
            int pay_t=Integer.parseInt(pay_yuan)*exchage_coin;
            mRecharge_tbit.setText(""+pay_t);
        }
        // Restores the hint that the focus listener cleared, taken from the view's tag; the edit
        // text must carry a tag.
        mEdit_txt.setHint(mEdit_txt.getTag().toString());
        
        // Clearing focus and text returns the edit text to its hint state, while the confirm
        // button becomes clickable with press_action.
        mEdit_txt.clearFocus();
        mEdit_txt.setText("");
        mConfirm_pay.setClickable(true);
        mConfirm_pay.setBackgroundResource(R.drawable.press_action);
        
        // The highlights swap only when the selection changed, so tapping the selected button
        // again changes nothing. If the previous selection was the edit text, it gets the normal
        // background too.
        if(mCurButton!=mPreButton)
        {
            setTxtViewPressStatus(mCurButton,true);
            if(mPreButton!=null)
            {
                setTxtViewPressStatus(mPreButton,false);
            }
        }
        
    }

    /**
     * Selected views get the label2 background with orange text, and unselected views get
     * button1_nor with grey text.
     */
    public void setTxtViewPressStatus(TextView v,boolean status)
    {
        if(status){
            v.setBackgroundResource(R.drawable.label2);
            v.setTextColor(Color.parseColor("#ff6634"));
            v.setTextColor(Color.parseColor("#ff6634"));
            
        }else{
            v.setBackgroundResource(R.drawable.button1_nor);
            v.setTextColor(Color.parseColor("#666666"));
            v.setTextColor(Color.parseColor("#666666"));
        }
    }
    
    /**
     * After this, mCurButton is null, so the confirm handler falls back to the edit text's
     * contents.
     */
    private void cleanButton() {
        setTxtViewPressStatus(mCurButton,false);
        mCurButton = null;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared authorizing flag on teardown, as AuthorizationActivity also does.
        TcPayController.authorizing = false;
        super.onDestroy();   
    }
}
