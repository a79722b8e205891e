/*
 * Checks the GameUtil text helpers, TextWrapper and ScrollText using the small font. Drawing goes
 * to a Recorder, and the tests compare its log of calls, written as text@x,y or clip x,y. Expected
 * positions are worked out from the font's metrics and a centring width of 320, so the tests do
 * not depend on any particular font size.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class TextTest {
   Font font = FontSet.smallFont;
   /**
    * This is the width of one CJK character, and the tests below build their expected line breaks
    * and x positions from it.
    */
   int wide = font.stringWidth("\u4f60");

   @Test
   public void textIsWrappedSplitDrawnAndRead() {
      // A newline forces a break even though the width of 1000 would fit the whole string.
      String[] lines = GameUtil.wrapText("ab\ncd", 1000, font);
      assertArrayEquals(new String[] {"ab", "cd"}, lines);
      // splitString keeps empty fields, including the trailing one, so "a;;b;" gives four fields.
      assertArrayEquals(new String[] {"a", "", "b", ""}, GameUtil.splitString("a;;b;", ';'));
      Recorder g = new Recorder();
      GameUtil.drawTextBlock(g, "你好", 4, 100, 0, font);
      // The line is centred in a width of 320. With characters 12 wide, for example, x is (320 -
      // 24) >> 1 = 148.
      assertEquals("你好@" + ((320 - wide * 2) >> 1) + ",100", g.calls.elementAt(0));
      assertEquals("第一行\nline two\n", GameUtil.readTextResource("/t.txt"));
      assertArrayEquals(new byte[] {1, 2, 3}, GameUtil.readStream(new ByteArrayInputStream(new byte[] {1, 2, 3})));
      ScrollText text = new ScrollText("一\n二\n三\n四", 100, 20, 10, 5, font);
      assertEquals(10, text.scrollOffset);
      text.scrollStep();
      assertEquals(5, text.scrollOffset);
   }

   @Test
   public void wrapTextBreaksBeforeTheCharacterThatReachesTheWidth() {
      // At a width of exactly two characters the second character reaches the limit and moves to a
      // new line, so each line holds one character. One extra pixel lets two fit. Empty text gives
      // a single empty line.
      String[] lines = GameUtil.wrapText("你你你你你", wide * 2, font);
      assertArrayEquals(new String[] {"你", "你", "你", "你", "你"}, lines);
      lines = GameUtil.wrapText("你你你你", wide * 2 + 1, font);
      assertArrayEquals(new String[] {"你你", "你你"}, lines);
      assertArrayEquals(new String[] {""}, GameUtil.wrapText("", 100, font));
   }

   @Test
   public void drawTextBlockCentresShortTextAndBlocksLongText() {
      int left = (320 - wide * 2) >> 1;
      Recorder g = new Recorder();
      GameUtil.drawTextBlock(g, "一二三四", 2, 10, 0, font);
      int step = font.getHeight() + 2;
      // Lines are spaced by the font height plus 2. Every line starts at the x that centres the
      // first line, so the shorter "三" line lines up with the line above it.
      assertEquals("[一二@" + left + ",10, 三四@" + left + "," + (10 + step) + "]", g.calls.toString());
      g = new Recorder();
      GameUtil.drawTextBlock(g, "一二三", 2, 10, 0, font);
      assertEquals("[一二@" + left + ",10, 三@" + left + "," + (10 + step) + "]", g.calls.toString());
      g = new Recorder();
      GameUtil.drawTextBlock(g, "一二三", 2, 240, 0, font);
      GameUtil.drawTextBlock(g, "", 2, 10, 0, font);
      // Neither a block that starts at y 240 nor an empty string records any call.
      assertEquals(0, g.calls.size());
   }

   @Test
   public void styledStringsDrawTheirOutlines() {
      Recorder g = new Recorder();
      GameUtil.drawOutlinedString(g, "s", 5, 5, 0, 0xFFFFFF);
      // The text is drawn one pixel above, below, left and right of its position, and then at the
      // position itself, so the last copy lies on top.
      assertEquals("[s@5,4, s@5,6, s@4,5, s@6,5, s@5,5]", g.calls.toString());
      g = new Recorder();
      GameUtil.drawStyledString(g, "s", 5, 5, 0, 0, (byte) 2);
      GameUtil.drawStyledString(g, "t", 5, 5, 0, -1, (byte) 1);
      // Style 2 draws a copy at (-1, -1) before the text. Style 1 with these arguments draws the
      // text only once.
      assertEquals("[s@4,4, s@5,5, t@5,5]", g.calls.toString());
   }

   @Test
   public void imageNumbersClipOneGlyphEach() {
      Recorder g = new Recorder();
      GameUtil.drawImageNumber(g, Image.createImage(110, 8), "1-", 10, 20, 10, 2);
      // Each glyph gets its own clip, and the x advances by the glyph width of 10 plus the gap of
      // 2, which puts the second clip at 22.
      assertEquals("[clip 10,20, clip 22,20]", g.calls.toString());
   }

   @Test
   public void missingTextResourceIsNull() {
      assertNull(GameUtil.readTextResource("/none.txt"));
   }

   @Test
   public void breakIndexAndDrawWrapped() {
      int w = font.charWidth('a');
      // breakIndex gives the index where the next line starts. It returns 0 when the string fits,
      // 2 before the third "a", and the position just after a newline.
      assertEquals(0, TextWrapper.breakIndex("aa", font, w * 2));
      assertEquals(2, TextWrapper.breakIndex("aaa", font, w * 2));
      assertEquals(2, TextWrapper.breakIndex("a\naa", font, w * 10));
      assertEquals(w * 3, TextWrapper.stringWidth("aaa", font));
      Recorder g = new Recorder();
      int h = font.getHeight();
      int[] end = TextWrapper.drawWrapped(g, "aa\nbb\ncc\ndd", font, w * 10, h * 2, 1, 0, 0, 0);
      assertEquals("[bb@0,0, cc@0," + h + ", dd@0," + (h * 2) + "]", g.calls.toString());
      assertEquals(h * 2, end[0]);
      assertEquals(1, end[1]);
   }

   @Test
   public void scrollTextWrapsAroundAndTellsItsEnd() {
      ScrollText text = new ScrollText("一\n二\n三\n四", 100, 20, 10, 5, font);
      assertFalse(text.isAtEnd());
      text.scrollBy(-30);
      // Scrolling 30 up from 10 reaches the end, and a further scroll of -20 wraps the offset
      // around to 20.
      assertTrue(text.isAtEnd());
      text.scrollBy(-20);
      assertEquals(20, text.scrollOffset);
      text.scrollBy(0);
      assertEquals(0, text.scrollOffset);
      text.scrollOffset = -35;
      text.scrollStep();
      // An offset of -35 wraps back to 20 on the next step.
      assertEquals(20, text.scrollOffset);
      text.setText("五");
      // New text resets the offset to 0. A single line needs no scrolling, and once the scroll is
      // stopped a step leaves the offset at 0.
      assertEquals(0, text.scrollOffset);
      assertFalse(text.needsScroll());
      text.stopScroll();
      text.scrollStep();
      assertEquals(0, text.scrollOffset);
   }
}
