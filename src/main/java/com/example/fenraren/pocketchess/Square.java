/*
 * Holds the state of one board cell: the piece on it, the tag of the sprite drawing it, and
 * selection, movement and development flags. getPieceColour derives the side from the piece type.
 * copyDataFromSquare duplicates every field for board copies, and clearSquare returns the cell to
 * empty.
 */
package com.example.fenraren.pocketchess;

public class Square {

	/**
	 * Links the square to the sprite carrying the same tag; 0 after clearSquare.
	 */
	private int spriteTag;
	private PieceType pieceType;
	private boolean selected=false;
	private boolean pieceHasMoved=false;
	private boolean previouslySelected=false;
	private boolean isUsingSelectedTexture=false;
	private boolean pieceDeveloped=false;


	public Square(PieceType _pieceType) {
		setPieceType(_pieceType);
	}

	public void setPieceType(PieceType pieceType) {
		this.pieceType = pieceType;
	}

	public PieceType getPieceType() {
		return pieceType;
	}

	public void setSpriteTag(int tag) {
		this.spriteTag = tag;
	}

	public int getSpriteTag() {
		return this.spriteTag;
	}
	
	public void setSelected(boolean selected) {
		this.selected=selected;
	}
	
	public boolean getSelected() {
		return this.selected;
	}

	
	public void setPieceHasMoved(boolean pieceHasMoved) {
		this.pieceHasMoved=pieceHasMoved;
	}
	
	public boolean isPieceHasMoved() {
		return this.pieceHasMoved;
	}
	
	public void setPreviouslySelected(boolean previouslySelected) {
		this.previouslySelected=previouslySelected;
	}
	
	public boolean isPreviouslySelected() {
		return previouslySelected;
	}
	
	public boolean isUsingSelectedTexture() {
		return isUsingSelectedTexture;
	}

	public void setUsingSelectedTexture(boolean isUsingSelectedTexture) {
		this.isUsingSelectedTexture = isUsingSelectedTexture;
	}
	
	public void setPieceDeveloped(boolean pieceDeveloped) {
		this.pieceDeveloped=pieceDeveloped;
	}
	
	public boolean isPieceDeveloped() {
		return this.pieceDeveloped;
	}
	
	/**
	 * Every white type maps to WHITE and every black type to BLACK; kPieceTypeNone and any other
	 * type fall to the default and give NO_COLOUR.
	 */
	public Colour getPieceColour() {
		
		Colour colour = Colour.NO_COLOUR;
		
		switch ( this.pieceType ) {
		case kPieceTypeWhitePawn:
			colour = Colour.WHITE;
			break;
		case kPieceTypeWhiteCastle:
			colour = Colour.WHITE;
			break;
		case kPieceTypeWhiteKnight:
			colour = Colour.WHITE;
			break;
		case kPieceTypeWhiteBishop:
			colour = Colour.WHITE;
			break;
		case kPieceTypeWhiteQueen:
			colour = Colour.WHITE;
			break;
		case kPieceTypeWhiteKing:
			colour = Colour.WHITE;
			break;
		
		case kPieceTypeBlackPawn:
			colour = Colour.BLACK;
			break;
		case kPieceTypeBlackCastle:
			colour = Colour.BLACK;
			break;
		case kPieceTypeBlackKnight:
			colour = Colour.BLACK;
			break;
		case kPieceTypeBlackBishop:
			colour = Colour.BLACK;
			break;
		case kPieceTypeBlackQueen:
			colour = Colour.BLACK;
			break;
		case kPieceTypeBlackKing:
			colour = Colour.BLACK;
			break;
		default:
			break;
		}
		
		return colour;
	}

	/**
	 * Copies all seven fields, so a square built with the constructor and then this method matches
	 * the source field for field.
	 */
	public void copyDataFromSquare(Square squareToCopy) {
		this.spriteTag=squareToCopy.spriteTag;
		this.pieceType=squareToCopy.pieceType;
		this.selected=squareToCopy.selected;
		this.previouslySelected=squareToCopy.previouslySelected;
		this.pieceHasMoved=squareToCopy.pieceHasMoved;
		this.isUsingSelectedTexture=squareToCopy.isUsingSelectedTexture;
		this.pieceDeveloped=squareToCopy.pieceDeveloped;
	}

	/**
	 * Resets all fields so the square reads as empty: piece kPieceTypeNone, tag 0 and every flag
	 * false.
	 */
	public void clearSquare() {
		this.spriteTag=0;
		this.pieceType=PieceType.kPieceTypeNone;
		this.selected=false;
		this.previouslySelected=false;
		this.pieceHasMoved=false;
		this.isUsingSelectedTexture=false;
		this.pieceDeveloped=false;
	}

}
