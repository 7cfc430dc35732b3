/*
 * Renders a sequence diagram into an off-screen image that paintComponent copies onto the panel.
 * execute resets the per-run state, sizes the image from the requested dimension, adds a save
 * toolbar, and then drawDiagram records owning sets while finding root elements, counts the
 * functions of each owning set, prints the owning-set name header and draws each root's calls
 * recursively, one 48-pixel row per call. The y position is never stored: getNextYCoordinate
 * derives it from the rows drawn and the header repetitions, so the drawing steps read it before
 * moving the counters on. The image grows by a screen height when needed and is trimmed to the
 * last row at the end.
 */
package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.internal.Colourer;
import com.elsalia.spoiklin.view.internal.GuiLibrary;
import com.elsalia.spoiklin.view.internal.ImageSupply;
import com.elsalia.spoiklin.view.internal.SequenceDiagram;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Draws a sequence diagram. The diagram is a panel whose boundaries 
 * grow as more elements are drawn.
 */
class ConcreteSequenceDiagram extends JPanel implements SequenceDiagram, SequenceData, ImageSupply, ElementDraw
	{
	
	private static final long serialVersionUID = 1L;
	private Map<Class<?>, Object> typeToInstance;
	/**
	 * The diagram is drawn here rather than on the panel; it is replaced when the canvas grows or
	 * is trimmed, so g must be recreated each time.
	 */
	private BufferedImage img;
	/**
	 * Only elements in these rows are recorded or drawn; isInRows gates both.
	 */
	private List<List<Element>> rows;
	/**
	 * Owning sets in the order first met while finding roots, without duplicates; the vertical
	 * function lines are drawn in this order.
	 */
	private List<Element> orderedOwningSets = new ArrayList<Element>();
	/**
	 * Stays -1 until drawDiagram counts the distinct elements in the rows.
	 */
	private int totalNumFunctions = -1;
	private Graphics2D g;
	private Dimension initialDimension;
	/**
	 * Counts the call rows drawn; each adds 48 pixels to the next y.
	 */
	private int numElementsDrawnSoFar = 0;
	private final Map<Element, List<Element>> owningSetToFunctions = new HashMap<Element,List<Element>>();
	private final Map<Element, Integer> owningSetToNumContained = new HashMap<Element,Integer>();
	private final Map<Element, Point> owningSetToBoxPosition = new HashMap<Element,Point>();
	/*
	 * The numTimesOwningSetNamesPrinted counts how many times the names of the 
	 * owning sets are currently printed on the panel.
	 */
	private int numTimesOwningSetNamesPrinted = 0;
	/**
	 * Set to the screen height in execute; the header is printed again each time the drawing
	 * passes another interval of this size.
	 */
	private int namesPrintingPixelInterval;
	/**
	 * The y beyond which drawElement prints the header again; after the first header it is one
	 * interval down.
	 */
	private int nextYPixelForOwningSetNames = 0;
	private Ensemble ensemble;
	private final ElementDraw elementDraw = this;
	private Options options;
	private GuiLibrary library;
	private SequenceAdornment sequenceAdornment;
	private Colourer colourer;

	/**
	 * sequenceAdornment is created only in execute, so getNextYCoordinate and all drawing need
	 * execute to run first.
	 */
	ConcreteSequenceDiagram(Map<Class<?>, Object> typeToInstance)
		{
		initialize1(typeToInstance);
		initialize2(typeToInstance);
		}

	private void initialize2(Map<Class<?>, Object> typeToInstance)
		{
		library = GuiLibrary.class.cast(typeToInstance.get(GuiLibrary.class));	
		colourer = Colourer.class.cast(typeToInstance.get(Colourer.class));
		}

	private void initialize1(Map<Class<?>, Object> typeToInstance)
		{
		this.typeToInstance = typeToInstance;
		options = Options.class.cast(typeToInstance.get(Options.class));
		ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
		}

	/**
	 * Execute the drawing of the sequence diagram.
	 * @param rows 	The rows of elements which are to be drawn.
	 * @param initialDimension 	The initial dimension of the panel, requested by the layout.
	 * @param frame 	The window frame.
	 */
	public void execute(Map<Class<?>, Object> typeToInstance, 
										List<List<Element>> rows, 
										Dimension initialDimension, 
										JFrame frame) 
		{
		this.rows = rows;
		sequenceAdornment = new SequenceAdornment(typeToInstance, this, library, ensemble, options, colourer);
		// Clears state left by an earlier execute so the same panel can be drawn again.
		resetState();
		this.initialDimension = initialDimension;
		// The image and g must exist before colourBackground fills through them.
		initializeGraphicsContexts(getInitialWidth());
		addToolBar(frame);
		colourBackground(0, 0);
		// Set after resetState, which zeroes it.
		namesPrintingPixelInterval = Toolkit.getDefaultToolkit().getScreenSize().height;
		drawDiagram();
		}

	private void initializeGraphicsContexts(int width)
		{
		// TYPE_INT_RGB gives an int-backed raster, which copyToBiggerImage and
		// cutGraphicsToLastYCoordinate cast to DataBufferInt.
		img = new BufferedImage(
				width, 
				(int)initialDimension.getHeight(), 
				BufferedImage.TYPE_INT_RGB);
		g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

	private int getInitialWidth()
		{
		// For example a requested width of 800 gives 776; a width of 24 or less is kept as is.
		int leftInset = 24;
		int width = (int)initialDimension.getWidth();
		if(width > leftInset)
			width = width - leftInset;
		return width;
		}

	private void resetState()
		{
		orderedOwningSets.clear();
		owningSetToFunctions.clear();
		owningSetToNumContained.clear();
		owningSetToBoxPosition.clear();
		numElementsDrawnSoFar = 0;
		totalNumFunctions = -1;
		numTimesOwningSetNamesPrinted = 0;
		namesPrintingPixelInterval = 0;
		nextYPixelForOwningSetNames = 0;
		}

	private void addToolBar(JFrame frame)
		{
		JToolBar toolBar = createToolBar();

		library.createSaveGraphicsToolBarEntry(toolBar, "Save graphics", "save300.gif", "Save image to file", typeToInstance, this);
		
		frame.getContentPane().add(toolBar, BorderLayout.PAGE_START);
		}

	private JToolBar createToolBar()
		{
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		return toolBar;
		}

	private void colourBackground(int x, int y)
		{
		Color bgColour = options.getColour(Options.ColourTag.BACKGROUND);
		g.setColor(bgColour);
		// Fills from (x, y) with the full image size; the part past the bottom is clipped, so with
		// y at the old height only the newly added strip is painted.
		g.fillRect(x, y, img.getWidth(), img.getHeight());
		}
	
	@Override
	public void paintComponent(Graphics gg) 
		{
		 super.paintComponent(gg);
         Graphics2D g2d = (Graphics2D)gg;
         g2d.drawImage(img, 0, 0, this);
		}
	
	
	/**
	 * Draws the diagram.
	 */
	private void drawDiagram() 
		{
		List<Element> orderedContents = ensemble.concatenate(rows);
		// Must run before initializeOwningSetState: finding the roots walks every row element and
		// fills orderedOwningSets, which that step iterates.
		Collection<Element> topLevelParents = getParentalRoots(orderedContents);
		initializeOwningSetState(orderedContents);
		// Duplicates count once; for example rows [a, b] and [b, c] give 3.
		totalNumFunctions = new HashSet<Element>(orderedContents).size();
		drawOwningSetNames();
		// The first header was printed at y 0; this update makes later rows start below it and
		// sets the first reprint threshold.
		updateDrawingState();
		drawRootElements(topLevelParents);
		// Trimming comes last, once every row has moved the next y on; the preferred size then
		// reports the final extent to the layout.
		cutGraphicsToLastYCoordinate();
		setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
		}

	private void updateDrawingState()
		{
		numTimesOwningSetNamesPrinted++;
		nextYPixelForOwningSetNames+=namesPrintingPixelInterval;
		}

	private void drawOwningSetNames() 
		{
		// Box positions must be filled before stripeBackground, which measures the header height
		// from them.
		sequenceAdornment.positionOwningSetNameBoxes(owningSetToFunctions, owningSetToBoxPosition, g, img);
		stripeBackground();
		g.setColor(options.getColour(Options.ColourTag.FOREGROUND));
		sequenceAdornment.processOwningSetNamesPrinting(0, owningSetToBoxPosition, g, img);
		}

	private Collection<Element> getParentalRoots(Collection<Element> orderedContents) 
		{
		// Returns all roots that have children that are functions

		Collection<Element> roots = getRoots();
		return ensemble.select(roots, new HasFunctionChildrenPredicate(orderedContents));
		}

	private void drawRootElements(Collection<Element> topLevelParents) 
		{
		// Shared across all roots, so a subtree already expanded under one root is only marked
		// with an asterisk, not drawn again, under another.
		Collection<Element> drawn = new HashSet<Element>();
		for(Element root : topLevelParents)
			drawRootElement(root, drawn);
		}

	private void stripeBackground()
		{
		int numVerticalPixels = sequenceAdornment.getNumVerticalPixelsForOwningSetNames(g, owningSetToBoxPosition);
		sequenceAdornment.stripeBackground(numVerticalPixels, g, img);
		}

	private void initializeOwningSetState(Collection<Element> orderedContents) 
		{
		// The first two calls give each recorded owning set an entry, which the counting step
		// needs because it reads and increments the existing count.
		ensemble.map(orderedOwningSets, new InitialiseNumberContainedFunction(owningSetToNumContained));
		ensemble.map(orderedOwningSets, new InitialiseContainedFunction(owningSetToFunctions));
		ensemble.map(orderedContents, new CountNumberContainedFunction(owningSetToNumContained));
		}
	
	private void drawClassLines(int y, Collection<Element> elementsToDraw) 
		{
		int numPixels = getNumPixelsPerSequenceCall();
		// For each function of each owning set, draws the segment from the previous row down to y.
		for(Element owningSet : orderedOwningSets)
			drawClassLine(y, elementsToDraw, numPixels, owningSet);
		}

	private void drawClassLine(int y, Collection<Element> elementsToDraw, 	int numPixels, 
			Element owningSet) 
		{
		for(Element child : owningSetToFunctions.get(owningSet))
			{
			// The colour is set again per child because prepareDashedLine switches it to the
			// dashed colour.
			g.setColor(options.getColour(Options.ColourTag.DEPENDENCIES));
			drawVerticalFunctionLine(y, elementsToDraw, numPixels, owningSet, child);
			}
		}

	private void drawVerticalFunctionLine(int y, Collection<Element> elementsToDraw, int numPixels, 
			Element owningSet, Element child) 
		{
		int x = sequenceAdornment.getFunctionX(owningSet, child, owningSetToFunctions);
		// Spans one row upward, from y to y minus 48, joining this row to the previous one.
		Line2D.Double line = new Line2D.Double(x, y, x, y - numPixels);
		// Functions not on the current call chain get a dashed line; those on it stay solid.
		if(!elementsToDraw.contains(child))
			prepareDashedLine(numPixels);
		g.draw(line);
		// Restores the default stroke so the dash does not carry into later drawing.
		g.setStroke(new BasicStroke());
		}

	private void prepareDashedLine(int numPixels)
		{
		g.setColor(options.getColour(Options.ColourTag.DASHED_LINE));
		// With 48 pixels per row this is 12 pixels on, 12 off.
		float[] dashPattern = {numPixels/4, numPixels/4};
		BasicStroke stroke = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, dashPattern,0);
		g.setStroke(stroke);
		}

	private Collection<Element> getRoots() 
		{
		Collection<Element> roots = new ArrayList<Element>();
		// Shared across rows, so a member already reached as a callee of an earlier root is not
		// made a root; with rows [a] and [b] where a calls b, only a is a root.
		Collection<Element> visited = new HashSet<Element>();
		for (Collection<Element> row : rows) 
			{
			for (Element member : row)
				{
				processRootElement(roots, visited, member);
				}
			}
		return roots;
		}
	
	/**
	 * Adds a not yet visited candidate to the roots and records the
	 * children it calls.
	 */
	private void processRootElement(Collection<Element> roots,
			Collection<Element> visited, Element rootCandidate)
		{
		if (!visited.contains(rootCandidate))
			{
			roots.add(rootCandidate);
			elementDraw.recordEncounteredChildren(rootCandidate, visited);
			}
		}
	
	/**
	 * Record every method the element calls (recursively) and get the
	 * parent set that it says it belongs to. Used for both finding the root
	 * elements to draw, and for recording owning sets for all the elements
	 * to be drawn.
	 * @param element 	The function being iterated over
	 * @param encounteredSoFar 	A collection of the elements which have been processed so far
	 */
	public void recordEncounteredChildren(Element element, Collection<Element> encounteredSoFar) 
		{
		//We only want to record information on the elements being drawn
		if(!isInRows(element))
			return;
		recordOwningSet(element);
		encounteredSoFar.add(element);
		processRootElements(element, encounteredSoFar);
		}

	/**
	 * Iterate over the function's children (recursively), recording each
	 * one not yet encountered.
	 */
	private void processRootElements(Element element, Collection<Element> encounteredSoFar) 
		{
		Collection<Element> functionChildren = element.getRelations().getFunctionChildren();
		for (Element child : functionChildren) 
			{
			// The encountered set is passed as both roots and visited, so each child is marked
			// visited before its own children are walked; this ends cycles, and a child outside
			// the rows is marked but not walked further.
			processRootElement(encounteredSoFar, encounteredSoFar, child);
			}
		}

	private void recordOwningSet(Element element) 
		{
		Element owningSet = element.getRelations().getOwningSet();
		// A list keeps first-met order; the contains check prevents duplicates.
		if(!orderedOwningSets.contains(owningSet))
			orderedOwningSets.add(owningSet);
		}

	/**
	 * Draw nested sequence calls
	 */
	private void drawRootElement(Element element, Collection<Element> drawn) 
		{
		Element owningSet =  element.getRelations().getOwningSet();
		Collection<Element> children = element.getRelations().getFunctionChildren();
		// The canvas must be big enough before the self call is drawn at the next y.
		expandCanvasIfNecessary(elementDraw.getNextYCoordinate());
		drawSelfCall(element, owningSet);
		// Counted after drawing so the self call used the current row's y.
		numElementsDrawnSoFar++;
		for(Element child : children)
			drawCalledFunction(element, drawn, child);
		}

	private void drawSelfCall(Element element, Element owningSet)
		{
		int x = sequenceAdornment.getFunctionX(owningSet, element, owningSetToFunctions);
		int y = elementDraw.getNextYCoordinate();
		sequenceAdornment.drawSelfCall(x, y, g);
		g.drawString(element.getNaming().getShortPresentationName(), x+2, y-5);
		}
	
	private void drawCalledFunction(Element element, Collection<Element> drawn, Element child)
		{
		// Each child of a root starts a fresh call chain holding only the root.
		Collection<Element> encounteredSoFar = new HashSet<Element>();
		encounteredSoFar.add(element);
		// Calls to immediate abstract children are drawn only when the option to show inherited
		// connections is on; other calls always are.
		if(!element.getRelations().getImmediateAbstractChildren().contains(child))
			elementDraw.drawElement(element, child, encounteredSoFar, drawn);
		else if(options.isTrue(Options.OptionTag.IS_INHERITED_CONNECTION_SHOWN))
			elementDraw.drawElement(element, child, encounteredSoFar, drawn);
		}

	/**
	 *  Draws an element and then, recursively, the functions it calls.
	 */
	public void drawElement(
			Element caller, 
			Element elementToBeDrawn, 
			Collection<Element> encounteredSoFar,
			Collection<Element> drawn) 
		{
 
		//We only want to draw elements to be displayed
		if(!isInRows(elementToBeDrawn))
			return;
		
		// Once the next row passes the threshold, the owning-set header is printed again there
		// before this row.
		if(elementDraw.getNextYCoordinate() > nextYPixelForOwningSetNames)
			adjustNextYPixelForOwningSetNames();
		// Lines are drawn at the current y before the counter moves it on.
		drawLines(caller, elementToBeDrawn, encounteredSoFar, drawn);	
		numElementsDrawnSoFar++;
		// An element already on the current chain is a recursive call: its row is drawn but it is
		// not expanded again, which stops endless recursion.
		if (encounteredSoFar.contains(elementToBeDrawn))
			return;
		encounteredSoFar.add(elementToBeDrawn);
		
		
		if (drawn.contains(elementToBeDrawn))
			// We have drawn its subtree already and has not been re-called below
			return;

		drawn.add(elementToBeDrawn);
		
		drawCalledFunctions(elementToBeDrawn, encounteredSoFar, drawn);
		
		}

	private void drawCalledFunctions(Element elementToBeDrawn,
			Collection<Element> encounteredSoFar, Collection<Element> drawn)
		{
		Collection<Element> children = elementToBeDrawn.getRelations().getFunctionChildren();
		for (Element child : children)
			{
			drawElement(elementToBeDrawn, encounteredSoFar, drawn, child);
			}
		}

	private void drawLines(Element caller, Element elementToBeDrawn,
			Collection<Element> encounteredSoFar, Collection<Element> drawn)
		{
		expandCanvasIfNecessary(elementDraw.getNextYCoordinate());
		drawClassLines(elementDraw.getNextYCoordinate(), encounteredSoFar);
		drawLineFromCallingToCalled(caller, elementToBeDrawn, drawn);
		}

	/* 
	 * Inherited connections are drawn only if the options say so 
	 */
	private void drawElement(Element caller, Collection<Element> encounteredSoFar,
			Collection<Element> drawn, Element child)
		{
		if(!caller.getRelations().getImmediateAbstractChildren().contains(child))
			elementDraw.drawElement(caller, child, new HashSet<Element>(encounteredSoFar), drawn);
		else if(options.isTrue(Options.OptionTag.IS_INHERITED_CONNECTION_SHOWN))
			elementDraw.drawElement(caller, child, new HashSet<Element>(encounteredSoFar), drawn);
		}
	

	/**
	 * Draws a line connecting box to parent box
	 */
	private void drawLineFromCallingToCalled(Element caller, Element child,
			Collection<Element> drawn)
		{
		String nameToBeDisplayed = getNameToBeDisplayed(child, drawn);
		sequenceAdornment.drawLineFromCallingToCalled(caller, child, g, elementDraw, owningSetToFunctions, nameToBeDisplayed);
		}

	private String getNameToBeDisplayed(Element child, Collection<Element> drawn)
		{
		String shortPresentationName = child.getNaming().getShortPresentationName();
		// The asterisk marks an element whose subtree was already drawn; drawElement checks this
		// before adding the element, so its first drawing has none.
		if(drawn.contains(child))
			shortPresentationName= shortPresentationName + "*";
		return shortPresentationName;
		}
	
	private void adjustNextYPixelForOwningSetNames() 
		{
		int numVerticalPixels = sequenceAdornment.getNumVerticalPixelsForOwningSetNames(g, owningSetToBoxPosition);
		// Makes room for the header height plus one row before printing it at the next y.
		expandCanvasIfNecessary(elementDraw.getNextYCoordinate() + numVerticalPixels);
		sequenceAdornment.processOwningSetNamesPrinting(elementDraw.getNextYCoordinate(), owningSetToBoxPosition, g, img);
		// Adds one header height and one row to every later y and moves the threshold on by the
		// interval.
		updateDrawingState();
		}
	
	/*
	 * Create an image of the actual required size from the first part of the
	 * bigger image
	 */
	private void cutGraphicsToLastYCoordinate()
		{
		int height = img.getHeight();
		int width = img.getWidth();
		// If the last row lies past the image there is nothing to trim.
		if(elementDraw.getNextYCoordinate() > height)
			return;
		BufferedImage trimmedImage = new BufferedImage(width, elementDraw.getNextYCoordinate(), BufferedImage.TYPE_INT_RGB);
		
		int[] oldPixels = ((DataBufferInt)img.getRaster().getDataBuffer()).getData();  
		int[] newPixels = ((DataBufferInt)trimmedImage.getRaster().getDataBuffer()).getData();  
		// The raster is row-major and the width is unchanged, so the first width times y ints are
		// exactly the top y rows.
		System.arraycopy(oldPixels, 0, newPixels, 0, newPixels.length);
		img = trimmedImage;
		g = img.createGraphics();		
		
		}


	/**
	 * Makes the drawing area bigger when needed
	 * Copies image to a new one that is one screen height taller
	 * Redraws background
	 */
	private void expandCanvasIfNecessary(int y) 
		{
		int height = img.getHeight();
		// Keeps a margin of one row: with height 1000, y 952 fits but 953 grows the image to 1000
		// plus the screen height.
		if(y <= height - (getNumPixelsPerSequenceCall()))
			return; //No need for resizing
		
		//Expand the canvas by one screen height
		copyToBiggerImage(height);
		// The old context draws on the replaced image, so a new one is needed, with antialiasing
		// set again.
		g = img.createGraphics();		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Only the added strip from the old height down is filled and striped; the copied pixels
		// stay.
		colourBackground(0, height);
		sequenceAdornment.stripeBackground(height, g, img);
		g.setColor(options.getColour(Options.ColourTag.FOREGROUND));
		
		}

	private void copyToBiggerImage(int height) 
		{
		int width = img.getWidth();
		Dimension d  = Toolkit.getDefaultToolkit().getScreenSize();
		int addToHeight = d.height;
		BufferedImage biggerImage = new BufferedImage(width, height+addToHeight, BufferedImage.TYPE_INT_RGB);
		
		int[] oldPixels = ((DataBufferInt)img.getRaster().getDataBuffer()).getData();  
		int[] newPixels = ((DataBufferInt)biggerImage.getRaster().getDataBuffer()).getData();  
		// Copying the whole old array fills exactly the top rows, since both images share the
		// width.
		System.arraycopy(oldPixels, 0, newPixels, 0, oldPixels.length);
		img = biggerImage;
		}

	
	public int getNextYCoordinate() 
		{
		int numVerticalPixels = sequenceAdornment.getNumVerticalPixelsForOwningSetNames(g, owningSetToBoxPosition);
		// For example, 5 rows drawn and a 30-pixel header printed once: 5 times 48 plus 30 plus 48
		// gives 318.
		return    numElementsDrawnSoFar * getNumPixelsPerSequenceCall() + 
						numVerticalPixels * numTimesOwningSetNamesPrinted +
						getNumPixelsPerSequenceCall() * numTimesOwningSetNamesPrinted;
		}

	private int getNumPixelsPerSequenceCall()
		{
		// Height of one call row in pixels; it also sets the canvas margin and the dash length.
		return 48;
		}
	
	private boolean isInRows(Element elementToBeDrawn)
		{
		// Scans the rows in order and stops at the first that holds the element.
		for(Collection<Element> containingRow : rows)
			if(containingRow.contains(elementToBeDrawn))
				return true;
		return false;
		}


	public JPanel getComponent() 
		{
		return this;
		}

	/**
	 * Returns the live map, not a copy, so callers see and make changes to it.
	 */
	public Map<Element, Point> getOwningSetToBoxPosition()
		{
		return owningSetToBoxPosition ;
		}

	/**
	 * Overrides the component's getGraphics and returns the image's context rather than one for
	 * the screen.
	 */
	public Graphics2D getGraphics()
		{
		return g;
		}

	public BufferedImage getImage()
		{
		return img;
		}

	public ImageSupply getImageSupply()
		{
		return this;
		}

	public List<Element> getOrderedOwningSets()
		{
		return orderedOwningSets;
		}

	public Map<Element, Integer> getOwningSetToNumContained()
		{
		return owningSetToNumContained;
		}

	public Dimension getInitialDimension()
		{
		return initialDimension;
		}

	public int getTotalNumFunctions()
		{
		return totalNumFunctions;
		}
	}
