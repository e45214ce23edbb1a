package com.threed.jpct;

/**
 * 功能：將二維螢幕座標轉換為三維座標
 * */
public final class af {
   private static al a = new al();

    /**
     * Creates result when null. It divides the offset from (view.b, view.c) by scaleX and
     * scaleY and always sets the third component to 1.
     */
    static ay a(float scaleX, float scaleY, p view, int screenX, int screenY, ay result) {
        if(result == null) {
            result = new ay();
        }
        float x = (screenX-view.b)*1.0F/scaleX;
        float y = (screenY-view.c)*1.0F/scaleY;
        result.b = x;
        result.c = y;
        result.d = 1f;
        return result;
    }

   public static ay a(e camera, p view, int screenX, int screenY, float depth, ay result) {
      camera.a(view.d, view.e);
      // The centre is shifted by 2*view.b*l.o. For example, b=400 and l.o=0.1 give 480.
      float centerX = view.b + (view.b * 2 * l.o);
      float centerY = view.c + (view.c * 2 * l.p);
      // Unlike the overload above, result must not be null here.
      result.b(((float)screenX - centerX) * depth / camera.i, ((float)screenY - centerY) * depth / camera.j, depth);
      return result;
   }
}
