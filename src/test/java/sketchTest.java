/*
 * Tests a Processing sketch that draws an elementary cellular automaton. started() gives it an
 * off-screen Java2D surface, runs setup(), and the tests read pixels back from that surface. Each
 * test drives the key or mouse handlers from the rule-30 start, then checks the rule number and
 * which cells in rows 1 and 2 are lit.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import processing.core.PConstants;
import processing.core.PGraphics;
import processing.awt.PGraphicsJava2D;

class sketchTest {

	// The seed column that setup() lights in the top row.
	static final int SEED = 640 / 2 + 1;

	// A sketch drawing on an off-screen Java2D surface of the window's size.
	static sketch started() {
		sketch s = new sketch();
		s.width = 640;
		s.height = 480;
		// The surface must be sized and begun before setup() so its drawing calls have a buffer to
		// write into.
		PGraphics g = new PGraphicsJava2D();
		g.setParent(s);
		g.setPrimary(false);
		g.setSize(640, 480);
		g.beginDraw();
		s.g = g;
		s.setup();
		return s;
	}

	static boolean lit(sketch s, int x, int y) {
		// Masking off alpha means any non-black colour counts as lit; 0xFF000000 gives 0, so it is
		// dark.
		return (s.g.get(x, y) & 0xFFFFFF) != 0;
	}

	static int whitePixels(sketch s, int top, int bottom) {
		int n = 0;
		// Only columns 200 to 439 are counted, and only exact white (0xFFFFFF) counts.
		for (int y = top; y < bottom; y++)
			for (int x = 200; x < 440; x++)
				if ((s.g.get(x, y) & 0xFFFFFF) == 0xFFFFFF) n++;
		return n;
	}

	@Test
	void startDrawsRule30WithLabelAndHint() {
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Output is captured so the printed rule bits can be matched, and it is restored in
		// finally even if setup() throws.
		System.setOut(new PrintStream(console));
		sketch s;
		try {
			s = started();
		} finally {
			System.setOut(out);
		}
		assertEquals(30, s.rule);
		assertTrue(lit(s, SEED - 1, 1) && lit(s, SEED, 1) && lit(s, SEED + 1, 1));
		assertFalse(lit(s, SEED - 2, 1) || lit(s, SEED + 2, 1) || lit(s, 20, 1));
		// Rule 30, row 2: 11001 around the seed column.
		assertTrue(lit(s, SEED - 2, 2) && lit(s, SEED - 1, 2) && lit(s, SEED + 2, 2));
		assertFalse(lit(s, SEED, 2) || lit(s, SEED + 1, 2));
		// Cells take hue and saturation from their place, so only text is pure white.
		assertTrue(whitePixels(s, 435, 470) > 0, "label");
		assertTrue(whitePixels(s, 385, 420) > 0, "hint");
		// 30 is 00011110 in binary, so bits 1 and 4 are set and bits 0, 5 and 7 are clear, in that
		// printed order.
		assertTrue(console.toString().matches("(?s).*\\[0\\] false.*\\[1\\] true.*\\[4\\] true.*\\[5\\] false.*\\[7\\] false.*"));
	}

	@Test
	void rule90LeavesTheSeedColumnDark() {
		sketch s = started();
		s.rule = 90;
		s.drawCellAuto();
		assertTrue(lit(s, SEED - 2, 2) && lit(s, SEED + 2, 2));
		// 90 is 01011010, so bit 2 (pattern 010) is clear and the cell under the lone seed stays
		// dark.
		assertFalse(lit(s, SEED, 1) || lit(s, SEED - 1, 2) || lit(s, SEED, 2) || lit(s, SEED + 1, 2));
	}

	static void arrow(sketch s, int code) {
		s.key = PConstants.CODED;
		s.keyCode = code;
		s.keyPressed();
	}

	@Test
	void arrowKeysStepAndWrap() {
		sketch s = started();
		arrow(s, PConstants.RIGHT);
		assertEquals(31, s.rule);
		// Rule 31 lights cells with no live neighbours, which rule 30 leaves dark.
		assertTrue(lit(s, 20, 1));
		// Stepping left from 0 wraps to 255, and stepping right from 255 wraps back to 0.
		s.rule = 0;
		arrow(s, PConstants.LEFT);
		assertEquals(255, s.rule);
		arrow(s, PConstants.RIGHT);
		assertEquals(0, s.rule);
	}

	@Test
	void mouseButtonsStepAndWrap() {
		sketch s = started();
		s.mouseButton = PConstants.LEFT;
		s.mousePressed();
		assertEquals(31, s.rule);
		assertTrue(lit(s, 20, 1));
		s.rule = 255;
		s.mousePressed();
		assertEquals(0, s.rule);
		s.mouseButton = PConstants.RIGHT;
		s.mousePressed();
		assertEquals(255, s.rule);
	}

	@Test
	void sKeysSaveTheFrameAsBmp() throws Exception {
		sketch s = started();
		File frame = new File(s.sketchPath("frame-0000.bmp"));
		try {
			for (char k : new char[] {'s', 'S'}) {
				// Each pass deletes the file first, so the read sees only what this key press
				// wrote.
				frame.delete();
				s.key = k;
				s.keyPressed();
				BufferedImage saved = ImageIO.read(frame);
				assertEquals(640, saved.getWidth());
				assertEquals(480, saved.getHeight());
				assertEquals(30, s.rule);
			}
		} finally {
			frame.delete();
		}
	}
}
