/*
 * Checks the int list ad as the tests use it: a(value) appends, a() gives the count, and b(index)
 * reads back in insertion order.
 */
package com.threed.jpct;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class adTest {

   @Test
   public void growingKeepsEveryValueInOrderPastTheCappedStep() {
      // 70000 values pass the doubling steps (10, 20, ... 40960) and the step capped at 32768.
      ad list = new ad();
      for(int value = 0; value < 70000; ++value) {
         list.a(value * 3);
      }
      assertEquals(70000, list.a());
      for(int index = 0; index < 70000; ++index) {
         assertEquals(index * 3, list.b(index));
      }
   }

   @Test(expected = ArrayIndexOutOfBoundsException.class)
   public void readingAtTheCountFailsEvenWhenTheArrayHasRoom() {
      ad list = new ad();
      list.a(7);
      // Index 1 is past the count of 1, and reading it must throw even though the array has room.
      list.b(1);
   }
}
