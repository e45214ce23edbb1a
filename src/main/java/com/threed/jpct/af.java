package com.threed.jpct;

/**
 * 功能：將二維螢幕座標轉換為三維座標
 * */
public final class af {
   private static al a = new al();

    /**
     * Creates result when null. It divides the offset from (view.b, view.c) by pv_x and pv_y and
     * always sets the third component to 1.
     */
    static ay a(float pv_x, float pv_y, p view, int p_x, int p_y, ay result) {
        if(result == null) {
            result = new ay();
        }
        float var_x = (p_x-view.b)*1.0F/pv_x;
        float var_y = (p_y-view.c)*1.0F/pv_y;
        result.b = var_x;
        result.c = var_y;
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
