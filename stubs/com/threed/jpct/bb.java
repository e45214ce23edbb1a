// Stand-in for the 3-D engine (not the engine itself): the texture store, name to texture.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class bb {
   private static bb instance;
   private final Map<String, az> textures = new HashMap<>();

   private bb() {
   }

   /** The one store. */
   public static synchronized bb a() {
      if(instance == null) {
         instance = new bb();
      }
      return instance;
   }

   /** Registers the texture under the name and gives the texture that name. */
   public synchronized void a(String name, az texture) {
      texture.name = name;
      this.textures.put(name, texture);
   }

   /** The texture registered under the name (the same instance every time), or null. */
   public synchronized az c(String name) {
      return this.textures.get(name);
   }
}
