/*
 * Shows the contact screen: it fills labels from the shared AppState.config and sends taps to a
 * store page, a fan page, a Skype chat, a web page or a feedback mail. initData does all the setup
 * and registers this activity as the one click listener for every tappable view. onClick then
 * picks the action from the tapped view's id. Each outgoing action is an Android intent, and when
 * one fails to start, the error is swallowed and the screen stays open.
 */
package com.pridemex.moneybonus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;

public class ActivityContact extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // One try block covers all the setup. If AppState.config is null or a view is missing,
        // every step after the failing one is skipped, and those labels stay empty and cannot be
        // tapped.
        try {
            ((TextView) findViewById(R.id.activity_contact_tv_title_text))
                    .setText(getString(R.string.menu_4_contact));
            findViewById(R.id.activity_contact_img_menu).setOnClickListener(this);
            findViewById(R.id.activity_contact_tv_chat_sky_1).setOnClickListener(this);
            TextView tvFanpage = (TextView) findViewById(R.id.activity_contact_tv_fanpage);
            tvFanpage.setOnClickListener(this);
            tvFanpage.setText(AppState.config.getFanpage());

            ((TextView) findViewById(R.id.activity_contact_tv_mail)).setText(AppState.config
                    .getMail());
            findViewById(R.id.activity_contact_tv_rate).setOnClickListener(this);

            // The mail label set just above only shows the address and has no click listener; this
            // send-mail view is the one that launches a mail intent.
            findViewById(R.id.activity_contact_tv_sendmail).setOnClickListener(this);
            ((TextView) findViewById(R.id.activity_contact_tv_sky1)).setText(AppState.config
                    .getSky1());

            ((TextView) findViewById(R.id.activity_contact_tv_title)).setText(AppState.config
                    .getTextLienHe());
            TextView textView = (TextView) findViewById(R.id.activity_contact_tv_web);
            textView.setText(AppState.config.getWeb());
            textView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViewEvents() {

    }

    @Override
    public String getLabel() {
        return "ActivityContact";
    }

    @Override
    public void onClick(View v) {
        // No case but the menu button closes this activity; each other case starts an outside
        // intent or utility call and the screen stays open.
        switch (v.getId()) {
            case R.id.activity_contact_img_menu:
                finish();
                break;

            case R.id.activity_contact_tv_rate: {
                AppUtils.openStorePage(ActivityContact.this, getPackageName());
            }
                break;

            // The fan page label shows text from config, but the link opened here comes from the
            // fanpage_link string resource, so the shown text and the target are set in different
            // places.
            case R.id.activity_contact_tv_fanpage: {
                // If no installed app can view the URL, startActivity throws
                // ActivityNotFoundException and the empty catch drops the tap without any message.
                try {
                    String url = getString(R.string.fanpage_link);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
                break;
            case R.id.activity_contact_tv_chat_sky_1: {
                try {
                    // The value is read from config at tap time. For a configured value of abc,
                    // this builds skype:abc?chat.
                    String url = "skype:" + AppState.config.getSky1() + "?chat";
                    Intent skype = new Intent(Intent.ACTION_VIEW);
                    skype.setData(Uri.parse(url));
                    startActivity(skype);
                } catch (Exception e) {
                }
            }
                break;
            case R.id.activity_contact_tv_web: {
                AppUtils.openUrl(ActivityContact.this, AppState.config.getWeb());
            }
                break;
            case R.id.activity_contact_tv_sendmail: {

                Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                String mailEntrance = "\n-----------------Info-----------------";
                String subject = getString(R.string.sendmail_subject_feedback);
                mailIntent.setType("text/plain");
                mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{AppState.config.getMail()});
                mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                // The body starts with the Info divider line, then "User Info: name - share code -
                // phone", then "Device: model - version13". There is no space between "version"
                // and the release string. Last comes "Id: " followed by AppState.getDeviceId().
                mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailEntrance
                        + "\nUser Info: "
                        + AppState.userInfo.getName() + " - " + AppState.userInfo.getShareCode() + " - "
                        + AppState.userInfo.getPhoneNumber()
                        + "\nDevice: " + AppState.deviceName
                        + " - version" + Build.VERSION.RELEASE + "\nId: "
                        + AppState.getDeviceId());

                try {
                    // The chooser lets the user pick a mail app. If it cannot be shown, the
                    // exception is swallowed and nothing happens.
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (Exception ex) {
                }
            }
                break;
            default:
                break;
        }
    }

}
