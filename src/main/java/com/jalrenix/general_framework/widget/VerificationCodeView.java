/*
 * Turns one EditText into a six-box code entry. Each keystroke lands in et_teta_input, and
 * afterTextChanged copies it into the TextView at the index held in textNum, empties the EditText
 * and advances textNum; a multi-digit paste instead fills the boxes from the first. textNum is the
 * write position shared by the text watcher, the delete-key handler, box clicks and
 * setErrorTextStyle, and each of them restyles the boxes to match it. After a change,
 * setCheckSMSVerifyCode reports either an empty string or the six joined characters to the
 * listener, so setCheckSMSVerifyCodeListener has to be called before the first input arrives.
 */
package com.jalrenix.general_framework.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aiways.user.R;
import com.jalrenix.general_framework.App;
import com.jalrenix.general_framework.interfaces.CheckSMSVerifyCodeListener;
import com.jalrenix.general_framework.util.Tools;
import com.xzy.ui.xtoast.XToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//验证码输入框
public class VerificationCodeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives all typed and pasted text; it is emptied after each handled change, so the boxes,
     * not this field, hold the code.
     */
    private EditText et_teta_input;
    /**
     * The six display boxes in order, index 0 first; onClick, setNormalTextStyle and
     * setCheckSMSVerifyCode all assume exactly six entries.
     */
    private TextView[] textViews;
    /**
     * Holds a decimal index from "0" to "6" and is parsed with Integer.parseInt in onKeyDelete;
     * "6" means the write position is past the last box and no box is focused.
     */
    private String textNum = "";//代表当前第几个输入框获取焦点
    /**
     * Called from setCheckSMSVerifyCode without a null check, so it must be set before input
     * starts.
     */
    private CheckSMSVerifyCodeListener listener;

    public void setCheckSMSVerifyCodeListener(CheckSMSVerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Every constructor ends here, so init runs once per instance; init receives attrs and
     * defStyleAttr but reads neither.
     */
    public VerificationCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the box layout into this view, wires the box clicks, puts the write position at box
     * 0 with its focus background, focuses the EditText and then installs the text and key
     * listeners.
     */
    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_identifying_code, this);

        // Box order must match the index used by textNum: tv_teta_lab1 is index 0 and tv_teta_lab6
        // is index 5.
        textViews = new TextView[6];
        textViews[0] = view.findViewById(R.id.tv_teta_lab1);
        textViews[1] = view.findViewById(R.id.tv_teta_lab2);
        textViews[2] = view.findViewById(R.id.tv_teta_lab3);
        textViews[3] = view.findViewById(R.id.tv_teta_lab4);
        textViews[4] = view.findViewById(R.id.tv_teta_lab5);
        textViews[5] = view.findViewById(R.id.tv_teta_lab6);
        et_teta_input = view.findViewById(R.id.et_teta_input);
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }

        //设置光标的显示
        et_teta_input.setCursorVisible(true);

        //第一次进入界面给第一个框一个背景
        textNum = "0";

        // Focusing the EditText lets it receive key events and soft-keyboard input.
        et_teta_input.setFocusable(true);
        et_teta_input.setFocusableInTouchMode(true);
        et_teta_input.requestFocus();
        textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_focus);
        //延迟弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the keyboard 500 ms after init, on the looper of the thread that built the
                // view, since the Handler is created without an explicit looper.
                Tools.showInputMethod(context, et_teta_input);
            }
        }, 500);

        setListener();
    }

    //将指定格子设为焦点样式，其余格子按是否有内容设置背景
    private void setNormalTextStyle(int position) {
        // A position of 6 or more matches no box, so every box is styled by its content alone; the
        // paste path relies on this, for example an eight-digit paste calls this with 8.
        for (int i = 0; i < 6; i++) {
            if (i == position) {
                textViews[position].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            } else {
                setTextBgColor(i);
            }
        }
    }

    /**
     * 判断字符串s是否数字
     */
    public boolean isNumeric(String s) {
        // matches() needs the whole string to be ASCII digits; an empty string also matches and
        // returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(s);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    //总体规则都是输入一个字符，跳转到下一个对应下标的textview(变更样式)，
    private void setListener() {
        // Turns each change of the EditText into box writes and a callback to the listener.
        et_teta_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text comes from the setText("") calls below and is ignored, which stops
                // the watcher from acting again on its own clearing.
                if (!editable.toString().equals("")) {
                    // More than one character at once is treated as a paste; a single character is
                    // written at textNum.
                    if (editable.length() > 1) {
                        //判断输入的粘贴的是不是数字，如果不是数字则不处理
                        CharSequence inputStr = editable.toString();
                        // A paste with any non-digit changes no box and only shows a toast.
                        if (isNumeric(inputStr.toString())) {
                            char[] chars = inputStr.toString().toCharArray();
                            for (int j = 0; j < chars.length; j++) {
                                System.out.println(chars[j]);
                                // A paste always fills from box 0, whatever textNum holds, and
                                // only its first six digits are used; later boxes are cleared
                                // and textNum moves past the last pasted digit.
                                if (j <= 5) {
                                    textViews[j].setText(chars[j] + "");
                                }
                            }
                            // Example: pasting "1234" sets boxes 0 to 3, clears boxes 4 and 5
                            // here, sets textNum to "4" and focuses box 4.
                            for (int j = chars.length; j < 6; j++) {
                                textViews[j].setText("");
                            }
                            // Clamped so textNum never exceeds "6"; pasting "12345678" gives "6",
                            // while setNormalTextStyle(8) below leaves no box focused.
                            textNum = String.valueOf(Math.min(chars.length, 6));
                            setNormalTextStyle(chars.length);
                            et_teta_input.setText("");
                            // The paste result is reported 300 ms later through
                            // setCheckSMSVerifyCode, which passes "" to the listener unless all
                            // six boxes are filled.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCheckSMSVerifyCode();
                                }
                            }, 300);
                        } else {
                            XToast.INSTANCE.showDefaultToast(App.Companion.getCONTEXT(), "粘贴文案中包含中文无法粘贴");
                        }
                    } else {
                        // Writes the character into box textNum, clears the EditText, moves the
                        // focus style to the next box and advances textNum; the same steps repeat
                        // for indices 0 to 5. The character is trimmed, so whitespace leaves the
                        // box empty while textNum still advances.
                        if (textNum.equals("0")) {
                            //上面的数字实时显示到上面
                            textViews[0].setText(editable.toString().trim());
                            //界面不保存数据
                            et_teta_input.setText("");
                            setNormalTextStyle(1);
                            //将下一个格子设置焦点
                            textNum = "1";
                        } else if (textNum.equals("1")) {
                            textViews[1].setText(editable.toString().trim());
                            et_teta_input.setText("");
                            setNormalTextStyle(2);
                            textNum = "2";
                        } else if (textNum.equals("2")) {
                            textViews[2].setText(editable.toString().trim());
                            et_teta_input.setText("");
                            setNormalTextStyle(3);
                            textNum = "3";
                        } else if (textNum.equals("3")) {
                            textViews[3].setText(editable.toString().trim());
                            et_teta_input.setText("");
                            setNormalTextStyle(4);
                            textNum = "4";
                        } else if (textNum.equals("4")) {
                            textViews[4].setText(editable.toString().trim());
                            et_teta_input.setText("");
                            setNormalTextStyle(5);
                            textNum = "5";
                        } else if (textNum.equals("5")) {
                            textViews[5].setText(editable.toString().trim());
                            et_teta_input.setText("");
                            setNormalTextStyle(6);
                            textNum = "6";
                        } else {
                            // Reached when textNum is "6": the typed character is dropped, no box
                            // is focused, and textNum returns to "0", so the next character
                            // overwrites box 0.
                            setNormalTextStyle(6);
                            et_teta_input.setText("");
                            textNum = "0";
                        }

                        // Runs after every single character; for example, typing 1 to 6 into empty
                        // boxes reports "" five times and then "123456".
                        setCheckSMSVerifyCode();

                    }
                }
            }
        });

        //按键监听：监听到删除键触发 onKeyDelete() 方法
        et_teta_input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of DEL is consumed, returning true so the EditText does not
                // handle it further; its key-up and all other keys return false. The result of
                // onKeyDelete is not used.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (onKeyDelete()) {

                    }
                    // 这儿需要返回true表示已经完成处理，这个事件将不会继续传播
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Strips every character outside 0-9, e.g. "a1-2b3" becomes "123"; an input with no digits
     * gives an empty string.
     */
    public String getStringNumbers(String content) {
        return Pattern.compile("[^0-9]")
                .matcher(content)
                .replaceAll("")
                .toString();
    }

    //回调 verification check
    private void setCheckSMSVerifyCode() {
        //监听改变，判断是否满足规则，如果验证码全部输入完则调用校验接口信息校验
        if (textViews[0].getText().toString().trim().equals("") ||
                textViews[1].getText().toString().trim().equals("") ||
                textViews[2].getText().toString().trim().equals("") ||
                textViews[3].getText().toString().trim().equals("") ||
                textViews[4].getText().toString().trim().equals("") ||
                textViews[5].getText().toString().trim().equals("")) {
            // Any box that is empty after trimming makes the report an empty string, so the
            // listener sees "" until all six boxes hold a character.
            listener.checkSMSVerifyCodeListener("");
        } else {
            String a1 = textViews[0].getText().toString().trim();
            String a2 = textViews[1].getText().toString().trim();
            String a3 = textViews[2].getText().toString().trim();
            String a4 = textViews[3].getText().toString().trim();
            String a5 = textViews[4].getText().toString().trim();
            String a6 = textViews[5].getText().toString().trim();

            String smsText = a1 + "" + a2 + "" + a3 + "" + a4 + "" + a5 + "" + a6;

            //验证码全部输入ok
            if (smsText != null && smsText.length() == 6) {
                // On a full code the listener gets the six characters joined in box order, and the
                // keyboard is hidden.
                listener.checkSMSVerifyCodeListener(smsText);
                //隐藏软盘
                Tools.hideInputMethod(getContext(), et_teta_input);
            }

        }
    }

    //删除键被监听到后，清除当前格子的文本并将焦点移到上一个格子
    public boolean onKeyDelete() {
        // When textNum is "6", or the box at textNum is empty, the box before it is cleared and
        // becomes the write position.
        int pos = Integer.parseInt(textNum);
        // Example: with boxes 0 to 2 filled and textNum "3" while box 3 is empty, box 2 is cleared
        // and textNum becomes "2"; with all six filled and textNum "6", box 5 is cleared and
        // textNum becomes "5". The pos > 0 test keeps index -1 from being used when textNum is
        // "0".
        if (pos > 0 && (pos == 6 || textViews[pos].getText().toString().trim().equals(""))) {
            textViews[pos - 1].setText("");
            et_teta_input.setText("");
            setNormalTextStyle(pos - 1);
            textNum = String.valueOf(pos - 1);
            return false;
        }
        // Otherwise deletes the box at textNum itself and moves focus back one box; at "0" it
        // clears box 0 and stays there.
        if (textNum.equals("5")) {
            //删除文本 恢复默认背景
            textViews[5].setText("");
            et_teta_input.setText("");
            // This branch and those for 4 down to 1 restyle only the cleared box and the one
            // before it, leaving the other boxes' backgrounds as they were.
            textViews[5].setBackgroundResource(R.drawable.verification_edit_bg_normal);
            //将上一个格子设置焦点
            textViews[4].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            textNum = "4";
        } else if (textNum.equals("4")) {
            textViews[4].setText("");
            et_teta_input.setText("");
            textViews[4].setBackgroundResource(R.drawable.verification_edit_bg_normal);
            textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            textNum = "3";
        } else if (textNum.equals("3")) {
            textViews[3].setText("");
            et_teta_input.setText("");
            textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_normal);
            textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            textNum = "2";
        } else if (textNum.equals("2")) {
            textViews[2].setText("");
            et_teta_input.setText("");
            textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_normal);
            textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            textNum = "1";
        } else if (textNum.equals("1")) {
            textViews[1].setText("");
            et_teta_input.setText("");
            textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_normal);
            textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            textNum = "0";
        } else if (textNum.equals("0")) {
            // At box 0 there is no earlier box, so box 0 is cleared and restyled as the focus
            // while textNum stays "0".
            textViews[0].setText("");
            et_teta_input.setText("");
            setNormalTextStyle(0);
            textNum = "0";
        }
        // Both paths return false, and the key listener ignores the value.
        return false;
    }

    @Override
    public void onClick(View view) {
        //用来设置方格点击的时候的背景和光标位置的
        switch (view.getId()) {
            // Each case focuses the clicked box, restyles the other five by content and points
            // textNum at that box, the same result as setNormalTextStyle with that index; clicking
            // changes no box text.
            case R.id.tv_teta_lab1:
                //当前的背景
                textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                setTextBgColor(1);
                setTextBgColor(2);
                setTextBgColor(3);
                setTextBgColor(4);
                setTextBgColor(5);
                textNum = "0";
                setVisiableInput();
                break;
            case R.id.tv_teta_lab2:
                textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                setTextBgColor(0);
                setTextBgColor(2);
                setTextBgColor(3);
                setTextBgColor(4);
                setTextBgColor(5);
                textNum = "1";
                setVisiableInput();
                break;
            case R.id.tv_teta_lab3:
                textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                setTextBgColor(0);
                setTextBgColor(1);
                setTextBgColor(3);
                setTextBgColor(4);
                setTextBgColor(5);
                textNum = "2";
                setVisiableInput();
                break;
            case R.id.tv_teta_lab4:
                textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                setTextBgColor(0);
                setTextBgColor(1);
                setTextBgColor(2);
                setTextBgColor(4);
                setTextBgColor(5);
                textNum = "3";
                setVisiableInput();
                break;
            case R.id.tv_teta_lab5:
                textViews[4].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                setTextBgColor(1);
                setTextBgColor(2);
                setTextBgColor(3);
                setTextBgColor(0);
                setTextBgColor(5);
                textNum = "4";
                setVisiableInput();
                break;
            case R.id.tv_teta_lab6:
                textViews[5].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                setTextBgColor(1);
                setTextBgColor(2);
                setTextBgColor(3);
                setTextBgColor(0);
                setTextBgColor(4);
                textNum = "5";
                setVisiableInput();
                break;

        }
    }

    /**
     * Boxes with content share the focus drawable with the current box; only empty boxes get the
     * normal drawable.
     */
    private void setTextBgColor(int index) {
        //设置背景
        if (!textViews[index].getText().toString().trim().equals("")) {
            textViews[index].setBackgroundResource(R.drawable.verification_edit_bg_focus);
        } else {
            textViews[index].setBackgroundResource(R.drawable.verification_edit_bg_normal);
        }
    }

    private void setVisiableInput() {
        // Only asks the keyboard to show for et_teta_input; it neither requests focus nor changes
        // textNum.
        Tools.showInputMethod(getContext(), et_teta_input);
    }

    /**
     * Clears all six boxes, marks them with the error drawable and resets the write position to
     * box 0 for a new attempt. Box 0 does not get the focus drawable here; the first typed
     * character calls setNormalTextStyle(1), which replaces the error backgrounds on all six
     * boxes.
     */
    public void setErrorTextStyle() {
        et_teta_input.setFocusable(true);
        et_teta_input.setFocusableInTouchMode(true);//设置可获得焦点
        et_teta_input.requestFocus();
        textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[4].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[5].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[0].setText("");
        textViews[1].setText("");
        textViews[2].setText("");
        textViews[3].setText("");
        textViews[4].setText("");
        textViews[5].setText("");
        setVisiableInput();
        // No callback fires here, because clearing the boxes does not touch the EditText, so the
        // listener keeps the last value it received until the next change.
        textNum = "0";
    }
}
