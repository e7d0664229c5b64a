import processing.core.PApplet;
import processing.core.PFont;

public class sketch extends PApplet {

  /**
   * Must stay within 0..255: a larger value has more than 8 binary digits and would index past
   * ruleSeq.
   */
  int rule = 30;

	public void setup() {

		background(255);
		
	
		// color mode
		colorMode(HSB, width);		// hue goes from 0 to width, sat from 0 to width, brt from 0 to width
			
		// font
		PFont myFont = createFont("arial", 30);
  		textFont(myFont);
  		textAlign(CENTER);
	
		drawCellAuto();

	}

	public void draw() {
		// cell automata drawn in setup() and on input, so nothing to see here!
  
	}

	public void drawCellAuto() {

    	background(0);

    	// STEP 1: initialize the cell matrix
    	boolean[][] cell = new boolean[width][height];
    
    	// STEP 2: generate the binary matrix for the rule used
    	boolean[] ruleSeq = new boolean[8];

    	// this turns the given rule into a binary string, then populates ruleSeq[] accordingly
    	String binSeq = Integer.toBinaryString(rule);
    
    	// updates ruleSeq[] with the digits of the binary seq (1 = true) - but ordered backwards (so that ruleSeq[0] is the last char, the least significant bit)
    	for (int i = 0; i < binSeq.length(); i++) {
      		// Reads digits from the right, so ruleSeq[i] holds bit i. Example: rule 30 gives
      		// "11110", so indices 1 to 4 are true (neighborhoods 001, 010, 011, 100).
      		if (binSeq.charAt(binSeq.length()-1-i) == '1') {
        		ruleSeq[i] = true; 
      		}
    	}
    
    	// useful for debugging
    		println(ruleSeq);
    
    	// STEP 3: populate the top line of the matrix by turning on a cell near the center
    	cell [width/2+1] [0] = true;

		// STEP 3: populate rows of cell matrix based on the rule
    	for (int y = 1; y < height; y++) {
      		// Skips the first and last columns so x-1 and x+1 stay in bounds. Those edge cells
      		// keep their default false and act as dead neighbors.
      		for (int x = 1; x < width-1; x++) {
        		// Exactly one of the eight tests below matches, so this value is always
        		// overwritten.
        		cell [x] [y] = false;		// turn off every cell first off

				// This looks complicated, but it just specifies the 8 possible neighborhoods
				// of the three cells above (x-1, x, x+1 on row y-1)
				// then turns the current cell on or off based on the rule

        		if((cell[x-1][y-1] == false) && (cell[x][y-1] == false) && (cell[x+1][y-1] == false)) {
          		cell[x][y] = ruleSeq[0];	// 000
        		}

        		if((cell[x-1][y-1] == false) && (cell[x][y-1] == false) && (cell[x+1][y-1] == true)) {
          		cell[x][y] = ruleSeq[1];	// 001
        		}
        
        		if((cell[x-1][y-1] == false) && (cell[x][y-1] == true)  && (cell[x+1][y-1] == false))  { 
          		cell[x][y] = ruleSeq[2];	// 010
        		}
        
        		if((cell[x-1][y-1] == false)  && (cell[x][y-1] == true)  && (cell[x+1][y-1] == true)) {  
          		cell[x][y] = ruleSeq[3];	// 011
        		}
        
        		if((cell[x-1][y-1] == true)  && (cell[x][y-1] == false) && (cell[x+1][y-1] == false)) {
          		cell[x][y] = ruleSeq[4];	// 100
        		}
        
        		if((cell[x-1][y-1] == true)  && (cell[x][y-1] == false) && (cell[x+1][y-1] == true)) {
          		cell[x][y] = ruleSeq[5];	// 101
        		}
        
        		if((cell[x-1][y-1] == true) && (cell[x][y-1] == true) && (cell[x+1][y-1] == false)) {
          		cell[x][y] = ruleSeq[6];	// 110
        		}
        		
        		if((cell[x-1][y-1] == true) && (cell[x][y-1] == true) && (cell[x+1][y-1] == true)) {
          		cell[x][y] = ruleSeq[7];	// 111
        		}

			} // end x for
		} // end y for
    
   		// STEP 4 - time to draw it!
    	for (int y = 1; y < height; y++) {
      		for (int x = 1; x < width-1; x++) {
        			if (cell[x][y]) {
					    // In HSB mode with range width, hue follows x, and saturation follows y up
					    // to height (480 of 640).
					    stroke(x, y, width);
					    point(x, y);
        			}
      		}
    	}
    
    	// text - useful
    		text(rule + " of 255", width/2, height*0.95f);
        // Only redraws within five seconds of launch show the hint.
        if (millis()/1000 < 5) {
          text("Use mouse or arrow keys.", width/2, height*0.85f);
        }

 
	} // end drawCellAuto()
	
	public void keyPressed() {
		// SAVE PIXELS
          if ((key=='s') || (key == 'S')) {
			saveFrame("frame-####.bmp");
		}
    
      // only on a coded key (arrows)!
    	if (key == CODED) {
        if (keyCode == RIGHT) {
          rule++;
        }
        if (keyCode == LEFT) {
          if (rule == 0) {
            // Wraps 0 down to 255 after the decrement.
            rule = 256;
          }
          rule--;
        }
        // Wraps 255 up to 0.
        rule %= 256;
      }
		drawCellAuto();
	}
	
	public void mousePressed() {
    	if (mouseButton == LEFT) {
      		rule++;
    	}
    	if (mouseButton == RIGHT) {
      		if (rule == 0) {
        			rule = 256;
      		}
      		rule--;
    	}
    	rule %= 256;
    	drawCellAuto();
	} // end mousePressed()


  public void settings() {  size(640, 480); }

  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "sketch" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
