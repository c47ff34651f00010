/*
 * Builds a settings screen of check boxes, one row per input method ID in GlobalConfig.imeList, so
 * the user can turn each input method on or off. onCreate stores the context, then getPreference
 * walks the list in order and passes each ID to addPreference. addPreference maps the ID through
 * an exact-match equals chain to a title resource and a key resource, and creatPreference builds
 * the box with a default taken from SettingProvider. "En" and "SearchTyping" are shown but locked;
 * every other ID is skipped when a row with its key already exists. Static helpers repeat the same
 * ID-to-key mapping to write false under a key (closeIMEPreference) and test whether an ID is in
 * the list (checkIMEListEnable).
 */
package com.dalviria.iqqijni.hindi.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

import java.util.ArrayList;

/**
 * 提供 ime 启用功能
 */
public class IMEEnableActivity extends PreferenceActivity {

    /**
     * This activity, set on every onCreate and read by creatPreference when the default value is
     * computed. Kept per instance, so a destroyed activity is not held.
     */
    private Context mContext = null;
    /**
     * Holds the root from onCreate. Nothing in this file reads it after setPreferenceScreen.
     */
    private PreferenceScreen mPreferenceRoot = null;
    private static ArrayList<String> mSystemDictionary = null;

    /**
     * Setup runs in a fixed order: store the context, build the whole tree, attach it with
     * setPreferenceScreen, then call checkImeList. The tree is rebuilt on every create, including
     * after a configuration change, so each box asks SettingProvider for its default again. The
     * shown check state still comes from stored preferences whenever a value exists for its key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is stored before the screen is built because creatPreference reads mContext
        // to look up each input method's enabled state. Moving this line below getPreference()
        // would hand a null context to SettingProvider.getInstance.
        mContext = this;
        // getPreference finishes building every row before anything is attached, so the screen
        // appears complete. An empty imeList gives an empty screen, not an error.
        mPreferenceRoot = getPreference();
        // Each check box in this tree carries a key, so the framework saves every toggle under
        // that key in the preference manager's storage. Later builds read the saved value back.
        setPreferenceScreen(mPreferenceRoot);
        checkImeList();
    }

    private void checkImeList() 
    {
    }

    /**
     * The resource id passed in is ignored and Theme_Black is always applied instead. A theme set
     * in the manifest, or by any call to setTheme, therefore has no effect on this screen. To
     * change the look, edit the constant in the body below.
     */
    @Override
    public void setTheme(int resid) 
	{
        super.setTheme(android.R.style.Theme_Black);
    }

    /**
     * Rows are appended in the order of GlobalConfig.imeList, so that order is the order shown on
     * screen. An ID that matches no branch in addPreference adds no row, so the screen can have
     * fewer rows than the list has entries.
     */
    private PreferenceScreen getPreference() 
	{
        // The root is created through this activity's PreferenceManager rather than inflated from
        // XML, so the rows follow GlobalConfig.imeList at runtime and are tied to the manager's
        // storage.
        PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

        IMEController.isRomVersion();
        
        // Each index is visited once. A null entry in the array throws when getIMEID is called on
        // it. A null ID throws at the first equals call in addPreference.
        for (int i = 0; i < GlobalConfig.imeList.length; i++) 
        {
            addPreference(GlobalConfig.imeList[i].getIMEID(), root);
        }
        // The root is returned unattached; onCreate attaches it.
        return root;
    }

    /**
     * 添加输入法 preference
     */
    private void addPreference(String ime, PreferenceScreen root) {

        // Stays null when the ID matches no branch, or when a row with its key already exists. In
        // both cases nothing is added and the method returns quietly.
        CheckBoxPreference checkbox = null;
        
        // IDs are compared exactly and case-sensitively, so "en" or "Pinyin" falls through and
        // gets no row. Every literal in the chain is distinct, so at most one branch runs per
        // call.
        if(ime.equals("En"))
        {
            checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_english_space_name, R.string.com_dalviria_iqqijni_key_english_input);
            // The row shows its stored or default state, but the user cannot change it:
            // setEnabled(false) greys it out and setSelectable(false) stops clicks on it.
            checkbox.setEnabled(false);
            checkbox.setSelectable(false);
            root.addPreference(checkbox);
        } 
        else if (ime.equals("BiHua"))
        {
            // findPreference searches the tree built so far for this key string. A non-null result
            // means the row already exists, so "BiHua" listed twice in imeList yields one row, not
            // two. The lookup goes by key, not by ID, so two IDs that mapped to the same key would
            // also share one row.
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_bihua_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_bihua_space_name, R.string.com_dalviria_iqqijni_key_bihua_input);
                root.addPreference(checkbox);
            }

        } 
        else if (ime.equals("ChangJie")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_changjie_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_changjie_space_name, R.string.com_dalviria_iqqijni_key_changjie_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("PinYin")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_pinyin_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_pinyin_space_name, R.string.com_dalviria_iqqijni_key_pinyin_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("WuBi")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_wubi_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_wubi_space_name, R.string.com_dalviria_iqqijni_key_wubi_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("WuXiaMi")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_wuxiami_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_wuxiami_space_name, R.string.com_dalviria_iqqijni_key_wuxiami_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("ZhuYin")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_zhuyin_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_zhuyin_space_name, R.string.com_dalviria_iqqijni_key_zhuyin_input);
                root.addPreference(checkbox);
            }
        }
        else if (ime.equals("SearchTyping"))
        {
            // Handled like "En": the row is shown and locked, and it is added without the
            // findPreference check the other IDs use.
            checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_searchtyping_space_name, R.string.com_dalviria_iqqijni_key_searchtyping_input);
            checkbox.setEnabled(false);
            checkbox.setSelectable(false);
            root.addPreference(checkbox);
        }
        
        else if (ime.equals("Albanian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_albanian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_albanian_space_name, R.string.com_dalviria_iqqijni_key_albanian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Arabic")) 
        {
            // Every language branch follows one pattern: a space_name resource for the title and a
            // key_..._input resource for the key. A new language needs a branch here and a
            // matching branch in closeIMEPreference, using the same key resource in both.
            // Otherwise its row and its switch-off write would refer to different keys.
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_arabic_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_arabic_space_name, R.string.com_dalviria_iqqijni_key_arabic_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Armenian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_armenian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_armenian_space_name, R.string.com_dalviria_iqqijni_key_armenian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Azerbaijani")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_azerbaijani_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_azerbaijani_space_name, R.string.com_dalviria_iqqijni_key_azerbaijani_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Belarusian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_belarusian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_belarusian_space_name, R.string.com_dalviria_iqqijni_key_belarusian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Bengali")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_bengali_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_bengali_space_name, R.string.com_dalviria_iqqijni_key_bengali_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Bosnia_And_Herzegovina")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_bosnia_and_herzegovina_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_bosnia_and_herzegovina_space_name, R.string.com_dalviria_iqqijni_key_bosnia_and_herzegovina_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Brazilian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_brazilian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_brazilian_space_name, R.string.com_dalviria_iqqijni_key_brazilian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Bulgarian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_bulgarian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_bulgarian_space_name, R.string.com_dalviria_iqqijni_key_bulgarian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Croatian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_croatian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_croatian_space_name, R.string.com_dalviria_iqqijni_key_croatian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Czech")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_czech_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_czech_space_name, R.string.com_dalviria_iqqijni_key_czech_input);
                root.addPreference(checkbox);
            }
        }  
        else if (ime.equals("Danish")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_danish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_danish_space_name, R.string.com_dalviria_iqqijni_key_danish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Dutch")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_dutch_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_dutch_space_name, R.string.com_dalviria_iqqijni_key_dutch_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Estonian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_estonian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_estonian_space_name, R.string.com_dalviria_iqqijni_key_estonian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Finnish")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_finnish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_finnish_space_name, R.string.com_dalviria_iqqijni_key_finnish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("French")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_french_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_french_space_name, R.string.com_dalviria_iqqijni_key_french_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Georgian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_georgian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_georgian_space_name, R.string.com_dalviria_iqqijni_key_georgian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("German")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_german_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_german_space_name, R.string.com_dalviria_iqqijni_key_german_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Greek")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_greek_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_greek_space_name, R.string.com_dalviria_iqqijni_key_greek_input);
                root.addPreference(checkbox);
            }
        } 
        else if(ime.equals("Hebrew"))
        {
            // The key given to findPreference must be the same resource passed to creatPreference
            // in the next line. If the two differ, the check looks for one key while the row is
            // stored under another, and a repeated ID would add an extra row.
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_hebrew_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_hebrew_space_name, R.string.com_dalviria_iqqijni_key_hebrew_input);
                root.addPreference(checkbox);
            }
        }
        else if (ime.equals("Hindi")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_hindi_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_hindi_space_name, R.string.com_dalviria_iqqijni_key_hindi_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Hungarian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_hungarian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_hungarian_space_name, R.string.com_dalviria_iqqijni_key_hungarian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Icelandic")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_icelandic_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_icelandic_space_name, R.string.com_dalviria_iqqijni_key_icelandic_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Indonesia")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_indonesia_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_indonesia_space_name, R.string.com_dalviria_iqqijni_key_indonesia_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Irish")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_irish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_irish_space_name, R.string.com_dalviria_iqqijni_key_irish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Italian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_italian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_italian_space_name, R.string.com_dalviria_iqqijni_key_italian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Japan")) 
        {
            // The literal compared is the exact string returned by getIMEID. If that ID is renamed
            // in GlobalConfig without changing this literal, the row disappears with no error.
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_japan_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_japan_space_name, R.string.com_dalviria_iqqijni_key_japan_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Kazakh")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_kazakh_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_kazakh_space_name, R.string.com_dalviria_iqqijni_key_kazakh_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Korean")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_korean_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_korean_space_name, R.string.com_dalviria_iqqijni_key_korean_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Latvian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_latvian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_latvian_space_name, R.string.com_dalviria_iqqijni_key_latvian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Lithuanian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_lithuanian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_lithuanian_space_name, R.string.com_dalviria_iqqijni_key_lithuanian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Macedonian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_macedonian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_macedonian_space_name, R.string.com_dalviria_iqqijni_key_macedonian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Malay"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_malay_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_malay_space_name, R.string.com_dalviria_iqqijni_key_malay_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Norwegian"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_norwegian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_norwegian_space_name, R.string.com_dalviria_iqqijni_key_norwegian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Persian"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_persian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_persian_space_name, R.string.com_dalviria_iqqijni_key_persian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Polish"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_polish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_polish_space_name, R.string.com_dalviria_iqqijni_key_polish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Romania")) 
        {
            // Like every branch except "En" and "SearchTyping", this row stays enabled and
            // selectable, so the user can toggle it and the framework saves the new state under
            // its key.
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_romania_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_romania_space_name, R.string.com_dalviria_iqqijni_key_romania_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Russian"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_russian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_russian_space_name, R.string.com_dalviria_iqqijni_key_russian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Serbian_Cyrillic"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_serbian_cyrillic_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_serbian_cyrillic_space_name, R.string.com_dalviria_iqqijni_key_serbian_cyrillic_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Serbian_Latin"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_serbian_latin_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_serbian_latin_space_name, R.string.com_dalviria_iqqijni_key_serbian_latin_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Slovakian"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_slovakian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_slovakian_space_name, R.string.com_dalviria_iqqijni_key_slovakian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Slovenian")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_slovenian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_slovenian_space_name, R.string.com_dalviria_iqqijni_key_slovenian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Spanish"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_spanish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_spanish_space_name, R.string.com_dalviria_iqqijni_key_spanish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Swedish"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_swedish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_swedish_space_name, R.string.com_dalviria_iqqijni_key_swedish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Tagalog")) 
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_tagalog_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_tagalog_space_name, R.string.com_dalviria_iqqijni_key_tagalog_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Thai"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_thai_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_thai_space_name, R.string.com_dalviria_iqqijni_key_thai_input);
                root.addPreference(checkbox);
            }
        }
        else if (ime.equals("Turkish"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_turkish_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_turkish_space_name, R.string.com_dalviria_iqqijni_key_turkish_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Ukrainian"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_ukrainian_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_ukrainian_space_name, R.string.com_dalviria_iqqijni_key_ukrainian_input);
                root.addPreference(checkbox);
            }
        } 
        else if (ime.equals("Urdu"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_urdu_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_urdu_space_name, R.string.com_dalviria_iqqijni_key_urdu_input);
                root.addPreference(checkbox);
            }
        }
        else if (ime.equals("Vietnamese"))
        {
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_vietnamese_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_vietnamese_space_name, R.string.com_dalviria_iqqijni_key_vietnamese_input);
                root.addPreference(checkbox);
            }
        }
        else if (ime.equals("FineArtHW"))
        {
            // This ID's name differs from its resources: "FineArtHW" uses the handwriting title
            // and key. closeIMEPreference maps it to the same handwriting key, so the two places
            // must change together.
            if (root.findPreference(getString(R.string.com_dalviria_iqqijni_key_handwriting_input)) == null) {
                checkbox = creatPreference(ime, R.string.com_dalviria_iqqijni_handwriting_space_name, R.string.com_dalviria_iqqijni_key_handwriting_input);
                root.addPreference(checkbox);
            }
        }
    }

    /**
     * 创建 preference
     */
    private CheckBoxPreference creatPreference(String ime, int title, int key) {

        // The box is built with this activity as its context, so it belongs to this screen only
        // and is made again on each onCreate.
        CheckBoxPreference checkbox = new CheckBoxPreference(this);
        // setTitle takes the resource id, and the framework resolves it to text in the current
        // locale.
        checkbox.setTitle(title);
        // The key resource becomes a plain string. The framework saves and restores the check
        // state under that string, and findPreference and closeIMEPreference look it up by the
        // same string.
        checkbox.setKey(getString(key));
        // The default applies only when nothing is stored yet for this key. It is set before the
        // box joins the tree, which is when the framework reads it. Once a value is saved, the
        // saved value wins. For example, if isIMEEnabled("Hindi") returns true but false was saved
        // earlier under the Hindi key, the box shows unchecked.
        checkbox.setDefaultValue(SettingProvider.getInstance(mContext).isIMEEnabled(ime));
        return checkbox;
    }

    /**
     * Public and static, so code outside this activity can call it without an instance. The body
     * only calls IMEController.isRomVersion(): it reads no preferences and touches no state of
     * this class.
     */
    public static void checkSystemDictionary(Context context) 
    {
        IMEController.isRomVersion();
    }

    /**
     * 关闭未启用输入法的偏好设置
     */
    private static void closeIMEPreference(Context context) 
    {
        // Walks the same GlobalConfig.imeList as getPreference, so it covers exactly the IDs that
        // can have rows. The given context both resolves each key string and is passed to
        // IMECommonOperator for the write, so any context of this app can be used, not only this
        // activity.
        for (int i = 0; i < GlobalConfig.imeList.length; i++) 
        {
            // An ID is written to only when checkPreferenceEnable reports false for it, so that
            // method's rule decides which IDs this loop switches off.
            if (!checkPreferenceEnable(GlobalConfig.imeList[i].getIMEID())) 
            {
                // The mapping from ID to key mirrors addPreference branch for branch. It includes
                // "En" and "SearchTyping", which are locked on screen but can still get a false
                // written here. Each match writes false under the same key string that the check
                // box for that ID carries.
                if (GlobalConfig.imeList[i].getIMEID().equals("En")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_english_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("BiHua")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_bihua_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("ChangJie")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_changjie_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("PinYin")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_pinyin_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("WuBi")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_wubi_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("WuXiaMi")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_wuxiami_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("ZhuYin")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_zhuyin_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("SearchTyping")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_searchtyping_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Albanian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_albanian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Arabic")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_arabic_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Armenian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_armenian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Azerbaijani")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_azerbaijani_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Belarusian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_belarusian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Bengali")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_bengali_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Bosnia_And_Herzegovina")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_bosnia_and_herzegovina_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Brazilian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_brazilian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Bulgarian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_bulgarian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Croatian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_croatian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Czech")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_czech_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Danish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_danish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Dutch")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_dutch_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Estonian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_estonian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Finnish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_finnish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("French")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_french_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Georgian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_georgian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("German")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_german_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Greek")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_greek_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Hebrew")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_hebrew_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Hindi")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_hindi_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Hungarian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_hungarian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Icelandic")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_icelandic_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Indonesia")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_indonesia_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Irish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_irish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Italian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_italian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Japan")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_japan_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Kazakh")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_kazakh_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Korean")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_korean_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Latvian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_latvian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Lithuanian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_lithuanian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Macedonian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_macedonian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Malay")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_malay_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Norwegian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_norwegian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Persian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_persian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Polish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_polish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Romania")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_romania_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Russian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_russian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Serbian_Cyrillic")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_serbian_cyrillic_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Serbian_Latin")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_serbian_latin_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Slovakian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_slovakian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Slovenian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_slovenian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Spanish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_spanish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Swedish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_swedish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Tagalog")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_tagalog_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Thai")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_thai_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Turkish")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_turkish_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Ukrainian")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_ukrainian_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Urdu")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_urdu_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("Vietnamese")) {
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_vietnamese_input), false);
                } else if (GlobalConfig.imeList[i].getIMEID().equals("FineArtHW")) {
                    // An ID missing from this chain gets no write, just as addPreference adds no
                    // row for it.
                    IMECommonOperator.commitPreferences(context, context.getString(R.string.com_dalviria_iqqijni_key_handwriting_input), false);
                }
            }
        }
    }

    /**
     * Calls IMEController.isRomVersion() and then returns true without looking at the argument, so
     * the answer is the same for any ime, including null or an ID not in the list.
     */
    public static boolean checkPreferenceEnable(String ime) 
    {
        IMEController.isRomVersion();
        return true;
    }
    
    /**
     * Scans GlobalConfig.imeList in order and returns at the first ID equal to ime. For example,
     * with the list PinYin, ZhuYin, En, asking for "En" makes three comparisons and returns true.
     * Asking for "en" finds no exact match and returns false, and an empty list returns false at
     * once. Because the call is getIMEID().equals(ime), a null ime gives false rather than
     * throwing, as long as every listed ID is non-null.
     */
    public static boolean checkIMEListEnable(String ime)
    {
        for (int i = 0; i < GlobalConfig.imeList.length; i++)
            if (GlobalConfig.imeList[i].getIMEID().equals(ime)) 
            {
                return true;
            }
        // Reached only after every entry has failed to match, or when the list is empty.
        return false;
    }

}
