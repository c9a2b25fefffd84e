/*
 * A reusable single-field text editor. The caller supplies the title, hint, starting text, input
 * type and an optional maximum length as extras. Tapping the right action returns the trimmed text
 * under "TextContent" with RESULT_OK. Empty or whitespace-only text keeps the screen open and
 * returns nothing.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

public class ModifyEditorActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.content)
    EmojiconEditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_editor);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String hint = intent.getStringExtra("Hint");
        String title = intent.getStringExtra("Title");
        String alreadyText = intent.getStringExtra("AlreadyText");

        // Missing extras fall back to plain text input and to -1, which means no length limit.
        int inputType = intent.getIntExtra("InputType", InputType.TYPE_CLASS_TEXT);
        int maxLength = intent.getIntExtra("MaxLength", -1);

        content.setHint(hint);
        content.setText(alreadyText);
        content.setInputType(inputType);
        if (maxLength != -1) {
            // This replaces the field's filters with a hard cap. For example, a MaxLength of 20
            // stops input at 20 characters, pasted text included.
            content.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        actionTitle.setText(title);
    }

    @OnClick(R.id.actionRight)
    public void onClick() {
        // Trimming means "  Bob " comes back as "Bob", and input of only spaces trims to empty and
        // is rejected below.
        String contentStr = content.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) return;
        Intent intent = new Intent();
        intent.putExtra("TextContent", contentStr);
        setResult(RESULT_OK, intent);
        finish();
    }
}
