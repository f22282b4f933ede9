/*
 * Shows a mention as an image: the text is drawn into a bitmap once at construction, and each
 * getDrawable call wraps that bitmap at its natural size. showText returns the Person's name when
 * one is set, otherwise the string given to the constructor, and ContentEditText compares it
 * against the text to remove a mention as a whole.
 */
package net.welvetec.mixin.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.View;

import net.welvetec.mixin.utils.ViewUtils;

public class LDSpan extends DynamicDrawableSpan implements View.OnClickListener {

    private Bitmap bitmap;
    private Context context;
    private String name = "";
    private Person person;

    public LDSpan(Context context,String name,int size,final int color){
        this.context = context;
        this.name = name;
        bitmap = getNameBitmap(name,size,color);
    }

    public LDSpan(Context context, Person person,int size,final int color){
        this.context = context;
        this.person = person;
        bitmap = getNameBitmap(person.getName(),size,color);
    }

    @Override
    public Drawable getDrawable() {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),bitmap);
        drawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
        return drawable;
    }

    public Person getPerson(){
        return person;
    }

    public void setPerson(Person person){
        this.person = person;
    }

    /**
     * size is in sp, converted to pixels through ViewUtils.sp2px, and color is a color resource
     * id.
     */
    private Bitmap getNameBitmap(String text, int size, final int color){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(color));
        paint.setTextSize(ViewUtils.sp2px(context,size));
        Rect rect = new Rect();
        paint.getTextBounds(text,0,text.length(),rect);//测量出字体所占的区域

        int realTextWidth = (int)paint.measureText(text);
        // Width is the advance from measureText, and height is the glyph bounds plus 4 pixels; an
        // empty string gives width 0, which Bitmap.createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(realTextWidth,rect.height()+4, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Placing the baseline at height minus bottom puts the tallest glyph at the top: bounds
        // top -30 and bottom 8 give height 38 and baseline 30, so the drawn text spans 0 to 38 of
        // a 42-pixel bitmap.
        canvas.drawText(text,rect.left,rect.height()-rect.bottom,paint);

        return bitmap;
    }


    public String showText() {
        if(person!=null){
            return person.getName();
        }
        return name;
    }

    /**
     * Requires a Person, set by the Person constructor or setPerson.
     */
    public String showId(){
        return person.getId();
    }

    @Override
    public void onClick(View view) {
        Log.d("tag","点击");
    }
}
