/*
 * Stores integer settings in the app's private "setting" shared preferences, reached through the
 * Application that the activity assigns at startup. Until m_application is set, writes are dropped
 * and reads return the caller's default. SetConfigType updates both mConfigType and the stored
 * "AbTest_Setting" value.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Application;
import android.content.SharedPreferences;

public class PlayerPrefab {

    private static String m_TableName = "setting" ;
    public static Application m_application ;

    public static void SetInt(String strKey, int nValue)
    {
          if (m_application == null)
              return ;
          SharedPreferences.Editor   editor = m_application.getSharedPreferences(m_TableName,m_application.MODE_PRIVATE).edit() ;
          editor.putInt(strKey,nValue) ;
          // commit writes synchronously and blocks the caller until the write is done.
          editor.commit() ;
    }

    public static int GetInt(String strKey,int nDefaultValue)
    {
        if (m_application == null)
            return nDefaultValue;
        SharedPreferences preference = m_application.getSharedPreferences(m_TableName,m_application.MODE_PRIVATE) ;
        nDefaultValue =   preference.getInt(strKey,  nDefaultValue) ;
        return  nDefaultValue ;
    }

    static public int mConfigType = 0 ;

    static public  void SetConfigType(int nValue)
    {
        mConfigType = nValue ;
        SetInt("AbTest_Setting",nValue) ;
    }

}
