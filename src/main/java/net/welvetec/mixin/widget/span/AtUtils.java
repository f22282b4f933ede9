/*
 * Converts between the stored mention form of text, where each mention is a JSON object with
 * account_id and nickname wrapped in #!@ and @!# markers, and the form shown to users. The
 * regReplace overloads turn markers into names, and the two that return a SpannableString also
 * collect a Person per mention and style the first occurrence of each name as colored, clickable
 * or drawn text. In the other direction, addPerson records people picked while composing,
 * getContent rewrites their "@name " text back into markers, and clear empties that record. The
 * record lives in the single instance returned by get, so every caller shares it until it is
 * cleared.
 */
package net.welvetec.mixin.widget.span;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AtUtils {

    /**
     * The map is built with the instance, and LinkedHashMap keeps insertion order, which is the
     * order getContent processes people in.
     */
    private AtUtils(){
        personMap = new LinkedHashMap<>();
    }

    private static AtUtils instance;

    /**
     * Lazily builds the shared instance; the lock and second null check stop two threads that both
     * saw null from each creating one.
     */
    public static AtUtils get(){
        if(instance==null){
            synchronized (AtUtils.class){
                if(instance==null){
                    instance = new AtUtils();
                }
            }
        }
        return instance;
    }

    /**
     * People added by addPerson, keyed by Person id.
     */
    private Map<String, Person> personMap;

    /**
     * Replaces each marker with the bare nickname and colors the first occurrence of each name;
     * with canClick, a tap opens InfoActivity for that account. Example: hi
     * #!@{"account_id":5,"nickname":"Tom"}@!# ! becomes hi Tom !, colored over offsets 3 to 6.
     */
    public SpannableString regReplace(final Context context, String text, final boolean canClick) {
        // 定义正则表达式，加上*？代表非贪婪模式，找到第一个@!#后断开匹配
        String regFindAT = "#!@(.*?)@!#";
        Pattern pattern = Pattern.compile(regFindAT);
        //高亮文字
        Matcher m = pattern.matcher(text);
        List<Person> nickName = new ArrayList<>();
        // The matcher keeps scanning the original string even though text is reassigned below, so
        // each marker is found once and removed from the working copy by its first occurrence.
        while (m.find()) {
            String replaceStr = m.group(1);
            if(StringUtil.isNotNull(replaceStr) && text.contains(replaceStr)) {
                String newText = text;
                try {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(replaceStr);
                    // Content that is not a non-empty JSON object stays in the text unchanged; a
                    // parse exception does the same through the outer catch, since both skip the
                    // assignment to text.
                    if (jsonObject == null || jsonObject.size() == 0) continue;
                    String replace = "#!@"+replaceStr+"@!#";
                    // indexOf finds the first copy of this exact marker, so two identical markers
                    // are replaced one per match, in turn.
                    int index = newText.indexOf(replace);
                    String pre = newText.substring(0, index);
                    String end = newText.substring(index + replace.length());
                    String centerName = JsonUtils.getJsonString(jsonObject, "nickname");
                    String nameText =  pre + centerName + end;

                    newText = nameText;
                    // If building the Person fails, the name is still substituted but gets no
                    // span.
                    try{
                        Person person = new Person();
                        // The id is the account_id number as a string, so 5 becomes "5".
                        person.setId(""+JsonUtils.getJsonInteger(jsonObject,"account_id"));
                        person.setName(JsonUtils.getJsonString(jsonObject, "nickname"));
                        nickName.add(person);
                    }catch (Exception e){}
                } catch (Exception e) {
                    continue;
                }
                text = newText;
            }
        }
        SpannableString spannable= new SpannableString(text);
        for (int j = 0; j < nickName.size(); j++) {
            Person person = nickName.get(j);
            String name = person.getName();
            String accountId = person.getId();
            // Only the first occurrence is styled, so a second mention of the same name, or the
            // name appearing earlier as plain text, puts this span on that first spot.
            int index = text.indexOf(name);

            // 设置高亮样式
            if (index != -1) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_blue)),
                        index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (canClick) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Returns without opening the screen when ClickUtils.isFastClick
                            // reports a repeated tap.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // 处理点击事件
                            Intent info = new Intent(context, InfoActivity.class);
                            info.putExtra("account_id", accountId);
                            context.startActivity(info);
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); // 去除下划线
                            // A zero bgColor stops the span from painting a background.
                            ds.bgColor = 0;
                        }

                    };
                    // For names longer than one character the clickable range ends one character
                    // before the name does: Tom at offset 3 is clickable over 3 to 5 while colored
                    // over 3 to 6.
                    if(name.length()>1) {
                        spannable.setSpan(clickableSpan, index, index + name.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        spannable.setSpan(clickableSpan, index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return spannable;
    }

    public SpannableString regReplace(final Context context, String text, final boolean canClick,int size,int color,XCallback callback) {
        // 定义正则表达式，加上*？代表非贪婪模式，找到第一个@!#后断开匹配
        String regFindAT = "#!@(.*?)@!#";
        Pattern pattern = Pattern.compile(regFindAT);
        //高亮文字
        Matcher m = pattern.matcher(text);
        List<Person> nickName = new ArrayList<>();
        while (m.find()) {
            String replaceStr = m.group(1);
            if(StringUtil.isNotNull(replaceStr) && text.contains(replaceStr)) {
                String newText = text;
                try {
                    JSONObject jsonObject = JSON.parseObject(replaceStr);
                    if (jsonObject == null || jsonObject.size() == 0) continue;
                    String replace = "#!@"+replaceStr+"@!#";
                    int index = newText.indexOf(replace);
                    String pre = newText.substring(0, index);
                    String end = newText.substring(index + replace.length());
                    String centerName = JsonUtils.getJsonString(jsonObject, "nickname");
                    // Example: hi #!@{"account_id":5,"nickname":"Tom"}@!# ! becomes hi @Tom  !,
                    // and the lookup below searches for "@Tom " including its space.
                    String nameText =  pre + "@" +centerName+" "+ end;

                    newText = nameText;

                    try{
                        Person person = new Person();
                        person.setId(""+JsonUtils.getJsonInteger(jsonObject,"account_id"));
                        person.setName(JsonUtils.getJsonString(jsonObject, "nickname"));
                        nickName.add(person);
                    }catch (Exception e){}
                } catch (Exception e) {
                    continue;
                }
                text = newText;
            }
        }
        SpannableString spannable= new SpannableString(text);
        for (int j = 0; j < nickName.size(); j++) {
            Person person = nickName.get(j);
            String name =  "@"+person.getName()+" ";
            int index = text.indexOf(name);

            // 设置高亮样式
            if (index != -1) {
                if(canClick) {
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                            index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(callback!=null) {
                        // onLongClick on this span is reached only through MyLinkMovementMethod,
                        // which chooses between it and onClick.
                        spannable.setSpan(new MyClickableSpan(person, text, callback), index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else{
                    // The image covers the whole "@name " text, and ContentEditText compares
                    // against its showText when deleting a mention.
                    LDSpan ldSpan = new LDSpan(context,name,size,color);
                    spannable.setSpan(ldSpan,index, index + name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannable;
    }

    /**
     * Sends a tap on a mention to XCallback.onUserInfo with its Person, and a long press to
     * onCopyInfo.
     */
    class MyClickableSpan extends LongClickableSpan{


        private XCallback callback;
        Person person;
        String text;

        public MyClickableSpan(Person person, String text, XCallback callback){
            this.person = person;
            this.text =text;
            this.callback = callback;
        }


        @Override
        public void onLongClick(View widget) {
            if(callback!=null){
                callback.onCopyInfo();
            }
        }

        @Override
        public void onClick(@NonNull View widget) {
            if(callback!=null){
                callback.onUserInfo(person);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
            ds.bgColor = 0;
        }

    }

    // 定义正则表达式，加上*？代表非贪婪模式，找到第一个@!#后断开匹配
    public String regReplace(String text) {

        // Same substitution as the span overloads, producing "@nickname " text without any spans.
        String regFindAT = "#!@(.*?)@!#";
        Pattern pattern = Pattern.compile(regFindAT);
        //高亮文字
        Matcher m = pattern.matcher(text);
        List<Person> nickName = new ArrayList<>();
        while (m.find()) {
            String replaceStr = m.group(1);
            if(StringUtil.isNotNull(replaceStr) && text.contains(replaceStr)) {
                String newText = text;
                try {
                    JSONObject jsonObject = JSON.parseObject(replaceStr);
                    if (jsonObject == null || jsonObject.size() == 0) continue;
                    String replace = "#!@"+replaceStr+"@!#";
                    int index = newText.indexOf(replace);
                    String pre = newText.substring(0, index);
                    String end = newText.substring(index + replace.length());
                    String centerName = JsonUtils.getJsonString(jsonObject, "nickname");
                    String nameText =  pre + "@" +centerName+" "+ end;

                    newText = nameText;

                    try{
                        Person person = new Person();
                        person.setId(""+JsonUtils.getJsonInteger(jsonObject,"account_id"));
                        person.setName(JsonUtils.getJsonString(jsonObject, "nickname"));
                        nickName.add(person);
                    }catch (Exception e){}
                } catch (Exception e) {
                    continue;
                }
                text = newText;
            }
        }

        // Markers whose content failed to parse are still in the returned text.
        return text;
    }


    public String getContent(String content){

        List<Person> deleted= new ArrayList<>();
        Iterator set = personMap.entrySet().iterator();
        while(set.hasNext()){
            Map.Entry entry = (Map.Entry)set.next();
            Person person = (Person) entry.getValue();
            deleted.add(person);

            if(content.contains(person.getName())){
                JSONObject jsonObject = new JSONObject();
                // account_id is written as an integer parsed from the string id, with 0 passed as
                // the default.
                jsonObject.put("account_id", LXUtils.getInteger(person.getId(),0));
                jsonObject.put("nickname", person.getName());

                content = content.replace("@"+person.getName()+" ","#!@"+jsonObject.toString()+"@!#");
            }
        }

        return content;
    }

    /**
     * Drops one leading @ from a mention; any other input is only trimmed.
     */
    private String getNickName(String currentAT) {
        String realNickName = "";
        if (StringUtil.isNotNull(currentAT) && currentAT.startsWith("@")) {
            realNickName = currentAT.substring(1);
        } else {
            realNickName = currentAT.trim();
        }
        return realNickName;
    }

    /**
     * Keeps the first Person added for an id; later ones with the same id are ignored even if
     * their name differs.
     */
    public void addPerson(Person person){
        if(!personMap.containsKey(person.getId()))
            personMap.put(person.getId(),person);
    }

    /**
     * Without this, entries persist between getContent calls, because the map belongs to the
     * shared instance.
     */
    public void clear(){
        personMap.clear();
    }

    public interface Callback{
        void onCallback(Person person);
    }

    /**
     * onUserInfo receives the tapped Person, and onCopyInfo runs on a long press, with no
     * arguments.
     */
    public interface XCallback{
        void onUserInfo(Person person);

        void onCopyInfo();
    }
}
