/*
 * Holds the state of one board square: its piece type, the tag of the sprite showing it, and flags
 * for selection, texture, movement and development. `getPieceColour` derives the piece's colour
 * from its type. `copyDataFromSquare` and `clearSquare` let a piece's whole state be moved to
 * another square by copying and then clearing the source.
 */
package com.fenraren.pocketchess;

public class Square {
	private PieceType pieceType; 
	private int spriteTag;
	private boolean selected = false;
	private boolean pieceHasMoved = false;
	private boolean previouslySelected = false;
	private boolean isUsingSelectedTexture = false;
	private boolean pieceDeveloped = false;

	public Square(PieceType pt){
		setPieceType(pt);
	}
	public void setPieceType(PieceType pieceType) {
		this.pieceType = pieceType;
	}
	public PieceType getPieceType() {
		return pieceType;
	}
	public void setSpriteTag(int spriteTag) {
		this.spriteTag = spriteTag;
	}
	public int getSpriteTag() {
		return spriteTag;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean getSelected() {
		return selected;
	}
	public void setPieceHasMoved(boolean pieceHasMoved) {
		this.pieceHasMoved = pieceHasMoved;
	}
	public boolean isPieceHasMoved() {
		return pieceHasMoved;
	}
	public void setPreviouslySelected(boolean previouslySelected) {
		this.previouslySelected = previouslySelected;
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
		this.pieceDeveloped = pieceDeveloped;
	}
	public boolean isPieceDeveloped() {
		return pieceDeveloped;
	}
	public Colour getPieceColour() {
		// `kPieceTypeNone`, and any type not listed, fall through to `NO_COLOUR`. A null
		// `pieceType` makes the switch throw.
		Colour pieceColour = Colour.NO_COLOUR;

		switch (pieceType)
		{
		case kPieceTypeWhitePawn:
			pieceColour = Colour.WHITE;
			break;
		case kPieceTypeWhiteCastle:
			pieceColour = Colour.WHITE;
			break;
		case kPieceTypeWhiteKnight:
			pieceColour = Colour.WHITE;
			break;
		case kPieceTypeWhiteBishop:
			pieceColour = Colour.WHITE;
			break;
		case kPieceTypeWhiteQueen:
			pieceColour = Colour.WHITE;
			break;
		case kPieceTypeWhiteKing:
			pieceColour = Colour.WHITE;
			break;
		case kPieceTypeBlackPawn:
			pieceColour = Colour.BLACK;
			break;
		case kPieceTypeBlackCastle:
			pieceColour = Colour.BLACK;
			break;
		case kPieceTypeBlackKnight:
			pieceColour = Colour.BLACK;
			break;
		case kPieceTypeBlackBishop:
			pieceColour = Colour.BLACK;
			break;
		case kPieceTypeBlackQueen:
			pieceColour = Colour.BLACK;
			break;
		case kPieceTypeBlackKing:
			pieceColour = Colour.BLACK;
			break;
		default:
			break;
		}

		return pieceColour;
	}
	public void copyDataFromSquare(Square squareToCopy) {
		// Copies all seven fields, so the target becomes an exact duplicate and the source is
		// unchanged.
		spriteTag = squareToCopy.spriteTag;
		pieceType = squareToCopy.pieceType;
		selected = squareToCopy.selected;
		previouslySelected = squareToCopy.previouslySelected;
		pieceHasMoved = squareToCopy.pieceHasMoved;
		isUsingSelectedTexture = squareToCopy.isUsingSelectedTexture;
		pieceDeveloped = squareToCopy.pieceDeveloped;
	}
	public void clearSquare() {
		// Puts every field back to the state a new square built with `kPieceTypeNone` would have.
		spriteTag = 0;
		pieceType = PieceType.kPieceTypeNone;
		selected = false;
		previouslySelected = false;
		pieceHasMoved = false;
		isUsingSelectedTexture = false;
		pieceDeveloped = false;
	}
}
