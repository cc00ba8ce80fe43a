/*
 * Describes an available app update read from JSON by parser and presents it as a dialog. show
 * builds a non-cancelable AlertDialog whose OK button opens url in an ACTION_VIEW intent; a Cancel
 * button wired to the caller's listener appears only when force is 0 or below. forceUpdate answers
 * a separate question from the version string alone and does not read force.
 */
package com.pridemex.moneybonus.objects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateInfo implements Serializable {
    private String title = "";
    private String url = "";
    private String content = "";
    private int force = 0;
    private String version = "";

    public  int getForce(){
        return force;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return content;
    }
    public void setForce(int force){
        this.force = force;
    }
    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getUrl(){
        return url;
    }
    public void setUrl(String url){
        this.url = url;
    }

    public String getVersion(){
        return version;
    }
    public void setVersion(String version){
        this.version = version;
    }


    public static UpdateInfo parser(JSONObject j){
        UpdateInfo info;
        try{
            info = new Gson().fromJson(j.toString(),UpdateInfo.class);
        }catch (Exception ex){
            info = new UpdateInfo();
        }
        return info;
    }

    public boolean forceUpdate(){
        boolean res = false;
        int ver = 0;
        try{
            // version is text, so "70" parses to 70 and gives true, "61" gives false, and a
            // non-integer such as "1.2" fails to parse, leaves ver at 0 and gives false.
            ver = Integer.parseInt(version);
        }catch (Exception ex){}

        if(ver > 61)
            res = true;
        return res;
    }

    public void show(final Context context, DialogInterface.OnClickListener listener){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                ((Activity)context).startActivity(i);
            }
        });
        // With cancelable false the back key and outside taps do not close the dialog, so when
        // force is above 0 the OK button is the only way out.
        dialog.setCancelable(false);
        if(force<=0){
            dialog.setNegativeButton("Cancel", listener);
        }
        dialog.show();
    }

}
