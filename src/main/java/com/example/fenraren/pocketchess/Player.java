/*
 * Holds one side of a chess game, human or computer, on a list of squares addressed by indices 1
 * to 64, where row = (index - 1) / 8 + 1 and column = (index - 1) % 8 + 1. A human turn comes in
 * through touchOnBoardLoc: the first tap selects an own piece and lights its targets, and a later
 * tap moves it once a trial on a deep copy shows the king is not left in check. A computer turn
 * runs computerTakeGo, which works on a copy of the board. It either plays a fixed opening, or
 * tries every allowed move on further copies, scores each with rateBoard, filters by rating and
 * picks one at random, then writes the result back. setDifficuty switches the scoring features on
 * or off, and the opponent field must be set before any computer move or rating.
 */
package com.example.fenraren.pocketchess;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps no index of the selected piece; selection lives in each Square's selected flag, and the
 * only place here that sets that flag clears every flag first, so after touch handling the scans
 * in playerHasAPieceSelected and selectedSquareIndex find at most one flagged square.
 */
public class Player {

    // Variables ---------------------------

    ArrayList<Square> board = new ArrayList<>();
    /**
     * Must be assigned before the computer plays or rates a board, because the opening search, the
     * suicide penalty, rateBoard's check tests and the pawn case of canAnyPieceProtectSquare all
     * read its colour.
     */
    public Player opponent;
    /**
     * Receives redraws, square highlights and alerts; touchOnBoardLoc, computerTakeGo and
     * canSelectedPieceMoveTo with notifications on call it with no null check, so it must be set
     * first.
     */
    GameView gameView;
    boolean isHuman = true;
    Colour playerColour;
    private String name;
    Moves moves = new Moves();
    BoardDeepCopier boardDeepCopier = new BoardDeepCopier();
    PieceRatings pieceRatings = new PieceRatings();
    Random randomNumberGenerator = new Random();
    BoardRater boardRater = new BoardRater();

    // Computer ai settings.
    public boolean usingThreatenMultipliers = true;
    public boolean evaluatingCentreDominance = true;
    public boolean usingSuicidePenalty = true;
    public boolean usingEncourageDevelopPieces = true;
    public boolean rateForCheckOpportunity = true;
    public boolean generateErrors = false;
    /**
     * The feature flags above start with the same values that HARD assigns, while this field
     * starts at EASY; only setDifficuty brings the flags in line with a chosen level.
     */
    public Difficulty aiDifficulty = Difficulty.EASY;
    /**
     * Cleared only after an opening move is played in makeBestMoveOnBoard; with useOpenings off it
     * stays true, but the opening branch needs both to be true.
     */
    public boolean isFirstMove = true;
    public boolean useOpenings = true;
    public boolean checkForProtectedPieces = true;
    public boolean rateForBoardPossession = true;

    // Constants ---------------------------

    private final int kOwnPieceValueMultiplier = 2;
    /**
     * Scoring weights: material on both sides counts double, a threatened opposing piece adds half
     * its rating, an exposed own piece costs twice its rating, and moving onto a square the
     * opponent can reach costs five times the moving piece's rating.
     */
    private final float kThreatenOpposingPieceMultiplier = .5f;
    private final int kOwnPieceThreatenedMultiplier = 2;
    private final int kSuicidePenaltyMultiplier = 5;

    public ArrayList<Square> getBoard(){
        return board;
    }

    /**
     * Stores the given list itself, so this player's moves change the caller's board in place:
     * touchOnBoardLoc edits it directly, and computerTakeGo writes its result back into it.
     */
    public void setBoard(ArrayList<Square> boardI){
        board = boardI;
    }

    public Colour getPlayerColour() {
        return playerColour;
    }

    public void setPlayerColour(Colour colour){
        playerColour = colour;
    }

    public void setGameView(GameView gameViewI){
        gameView = gameViewI;
    }

    public String getName(){
        return name;
    }

    public void setName(String nameI){
        name = nameI;
    }

    /**
     * Logs the chosen level, with MEDIUM logged as NORMAL, then sets all nine AI flags as a group;
     * a value outside the three levels logs an empty name and leaves the flags as they were. Check
     * opportunity rating stays on at every level.
     */
    public void setDifficuty(Difficulty aiDiff){

        String difficultyString = "";

        switch(aiDiff){
            case EASY:
                difficultyString = "EASY";
                break;
            case MEDIUM:
                difficultyString = "NORMAL";
                break;
            case HARD:
                difficultyString = "HARD";
                break;
            default:
                break;
        }

        Log.d("chess","difficulty set to: " + difficultyString);
        aiDifficulty = aiDiff;

        // EASY turns off every scoring extra except check opportunity and turns on generateErrors,
        // so the move is drawn from the top 10% of the rating range rather than from the best
        // rating alone.
        if (aiDifficulty == Difficulty.EASY){
            Log.d("chess","Configuring AI difficulty for Easy");
            usingThreatenMultipliers = false;
            evaluatingCentreDominance = false;
            usingSuicidePenalty = false;
            usingEncourageDevelopPieces = false;
            rateForCheckOpportunity = true;
            generateErrors = true;
            useOpenings = false;
            checkForProtectedPieces = false;
            rateForBoardPossession = false;
        }
        else if (aiDiff == Difficulty.MEDIUM){
            Log.d("chess","Configuring AI difficulty for Normal");
            usingThreatenMultipliers = true;
            evaluatingCentreDominance = false;
            usingSuicidePenalty = true;
            usingEncourageDevelopPieces = false;
            rateForCheckOpportunity = true;
            generateErrors = false;
            useOpenings = true;
            checkForProtectedPieces = true;
            rateForBoardPossession = false;
        }
        else if (aiDiff == Difficulty.HARD){
            Log.d("chess","Configuring AI difficulty for Hard");
            usingThreatenMultipliers = true;
            evaluatingCentreDominance = true;
            usingSuicidePenalty = true;
            usingEncourageDevelopPieces = true;
            rateForCheckOpportunity = true;
            generateErrors = false;
            useOpenings = true;
            checkForProtectedPieces = true;
            rateForBoardPossession = true;
        }
    }

    // Player Actions ----------------------

    public void touchOnBoardLoc(int boardLoc){

        Log.d("chess", "PLAYER - Recieving Touch");

        Log.d("chess","Column: " + columnForIndex(boardLoc));
        Log.d("chess","Row: " + rowForIndex(boardLoc));

        // Check what the player touched
        if (playerHasAPieceSelected() == true){
            Log.d("chess","Player has a piece selected");
        }
        else {
            Log.d("chess","Player DOES NOT have a piece selected");
        }

        Square square = board.get(boardLoc);

        Log.d("chess","PieceType = " + square.getPieceType());

        if (canPlayerSelectPieceType(square.getPieceType())){

            // Clearing first keeps the single-selection rule that selectedSquareIndex depends on.
            deselectAllPieces();
            square.setSelected(true);
            // The lights are computed after the new flag is set, because canSelectedPieceMoveTo
            // reads the origin from the selection.
            sendSquareLightLocations();
            gameView.updatePiecePositions(true,false);

        }
        else if (playerHasAPieceSelected() == true){

            // Passing true lets a move refused for check explain itself with an alert.
            if (canSelectedPieceMoveTo(boardLoc, true) == true) {
                Log.d("chess", "PLAYER - moving piece");

                // Read before moving, while the origin square still carries the selected flag that
                // selectedSquareIndex searches for.
                int originIndex = selectedSquareIndex();

                // Have selected piece original location move to the new location
                copyPieceToNewIndex(originIndex, boardLoc, board);
                // Promotion runs after the piece lands, so a pawn reaching the last row is already
                // a queen when the view redraws.
                promoteAnyPawnsOnBoard(board);
                deselectAllPieces();
                gameView.updatePiecePositions(true, true);
                gameView.removeSquareLights();
            }
        }

        Log.d("chess", "end of recieving touch");
    }

    //Player Logic ------------------------

    private int columnForIndex(int boardLoc){
        // Example: index 12 gives (11 % 8) + 1 = 4, and rowForIndex gives (11 / 8) + 1 = 2; index
        // 64 gives column 8, row 8.
        return ((boardLoc - 1) % 8) + 1;
    }

    private int rowForIndex(int boardLoc){
        return ((boardLoc - 1) / 8) + 1;
    }

    private boolean playerHasAPieceSelected(){

        boolean selectedPieceFound = false;

        for (int i=0; i<board.size(); i++){
            Square square = board.get(i);
            if (square.getSelected() == true){
                selectedPieceFound = true;
                break;
            }
        }

        return selectedPieceFound;
    }

    /**
     * Returns true only when the colour derived from the piece type equals this player's colour;
     * kPieceTypeNone is never selectable. Example: a black knight is selectable for a BLACK player
     * but not for a WHITE one.
     */
    boolean canPlayerSelectPieceType(PieceType pieceType){

        boolean selectable = false;

        if (pieceType != PieceType.kPieceTypeNone){

            Colour pieceColour = Colour.NO_COLOUR;

            switch(pieceType){
                case kPieceTypeWhitePawn:
                    pieceColour = Colour.WHITE;
                    break;
                case kPieceTypeBlackPawn:
                    pieceColour = Colour.BLACK;
                    break;
                case kPieceTypeWhiteCastle:
                    pieceColour = Colour.WHITE;
                    break;
                case kPieceTypeBlackCastle:
                    pieceColour = Colour.BLACK;
                    break;
                case kPieceTypeWhiteKnight:
                    pieceColour = Colour.WHITE;
                    break;
                case kPieceTypeBlackKnight:
                    pieceColour = Colour.BLACK;
                    break;
                case kPieceTypeWhiteBishop:
                    pieceColour = Colour.WHITE;
                    break;
                case kPieceTypeBlackBishop:
                    pieceColour = Colour.BLACK;
                    break;
                case kPieceTypeWhiteQueen:
                    pieceColour = Colour.WHITE;
                    break;
                case kPieceTypeBlackQueen:
                    pieceColour = Colour.BLACK;
                    break;
                case kPieceTypeWhiteKing:
                    pieceColour = Colour.WHITE;
                    break;
                case kPieceTypeBlackKing:
                    pieceColour = Colour.BLACK;
                    break;
                default:
                    pieceColour = Colour.NO_COLOUR;
                    break;
            }

            if (pieceColour == getPlayerColour()){
                Log.d("chess","Piece is selectable");
                selectable = true;
            }
            else{
                Log.d("chess","Piece is NOT selectable");
            }

        }

        return selectable;
    }

    private void deselectAllPieces(){
        // Turn off the other pieces
        for (int i = 0; i < board.size(); i++) {
            Square otherSquare = board.get(i);
            otherSquare.setSelected(false);
        }
    }


    /**
     * The origin is read from selectedSquareIndex on every use, so a square must be selected, and
     * tapping that square itself returns false. A move is accepted when Moves allows it and,
     * replayed on a deep copy, leaves this player out of check. With notifications on, the alert
     * for a refused move depends on the real board: already in check gives the move-out text,
     * otherwise the move-in text.
     */
    private boolean canSelectedPieceMoveTo(int boardLoc, boolean displayNotifications){

        boolean movePossible = false;

        if (selectedSquareIndex() != boardLoc) {

            boolean canMakeMove = moves.canPieceMakeMove(selectedSquareIndex(), boardLoc, board);

            if (canMakeMove) {

                // Moving here doesn't seem to cause check - make sure it doesn't require a check
                ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);

                // The trial runs on the copy because copyPieceToNewIndex mutates whatever list it
                // is given.
                copyPieceToNewIndex(selectedSquareIndex(), boardLoc, boardCopy);

                if (moves.isPlayerColourInCheck(getPlayerColour(), boardCopy) == true) {

                    if (displayNotifications) {
                        if (moves.isPlayerColourInCheck(getPlayerColour(), board) == true) {
                            // Player cannot move out of check
                            gameView.showBasicAlertWithMessage("You must move out of check");
                        } else {
                            // Player cannot move in to check
                            gameView.showBasicAlertWithMessage("You cannot move in to check");
                        }
                    }

                } else {
                    movePossible = true;
                }

            }
        }

        return movePossible;
    }

    /**
     * Moves the piece at sourceIndex onto targetIndex in the given list, overwriting the target,
     * and empties the source; it checks no chess rules, so callers validate first. The source is
     * flagged as moved before its data is copied. With usingEncourageDevelopPieces on, a piece
     * landing on rows 2 to 7 becomes developed. Example: target 28 is row 4, so the flag is set,
     * while target 60 is row 8, so it is not.
     */
    public void copyPieceToNewIndex (int sourceIndex, int targetIndex, ArrayList<Square> boardState){

        Square selectedSquare = boardState.get(sourceIndex);
        selectedSquare.setPieceHasMoved(true);

        Square targetSquare = boardState.get(targetIndex);
        targetSquare.copyDataFromSquare(selectedSquare);

        // Have selected piece original location be NONE
        selectedSquare.clearSquare();

        int row = rowForIndex(targetIndex);

        if (usingEncourageDevelopPieces){
            if (targetSquare.isPieceDeveloped() == false) {
                if (row < 8 && row > 1) {
                    targetSquare.setPieceDeveloped(true);
                }
            }
        }
    }

    /**
     * Returns the first flagged index, or 0 with an error log when no square is flagged; in the
     * code here it is only called once a selection exists.
     */
    int selectedSquareIndex(){
        for (int i=0; i<board.size(); i++){
            Square square = board.get(i);
            if (square.getSelected() == true){
                return i;
            }
        }
        Log.d("chess","Error - selectedSquareIndex() couldn't find a selected square");
        return 0;
    }

    // Computer Logic ----------------------

    public void computerTakeGo(){

        Log.d("chess","computer take go");
        if (getPlayerColour() == Colour.WHITE){
            Log.d("chess","(White)");
        }
        else{
            Log.d("chess","(Black)");
        }

        ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);

        makeBestMoveOnBoard(boardCopy);

        gameView.updatePiecePositions(false,false);

        boardDeepCopier.deepCopyBoardToBoard(boardCopy, board);

        deselectAllPieces();

        gameView.updatePiecePositions(true,true);
    }

    /**
     * On the first turn with openings on, this hands off to playOpeningMoveOnBoard. Otherwise it
     * builds a Move for each origin and target that Moves allows and that leaves the king out of
     * check, and adds each castle that Moves allows. It then drops candidates by rating, plays one
     * of the rest at random and promotes pawns afterwards.
     */
    private void makeBestMoveOnBoard(ArrayList<Square> boardState){

        ArrayList<Move> possibleMoves;

        if ((isFirstMove == true) && (useOpenings == true)) {

            playOpeningMoveOnBoard(boardState);
            isFirstMove = false;
        }
        else {

            possibleMoves = new ArrayList<>();
            Move move;

            for (int i = 1; i <= 64; i++) {

                deselectAllPieces();

                // Origins and targets both run from 1 to 64, so list index 0 is never read as a
                // square here.
                Square testedSquare = boardState.get(i);

                if (testedSquare.getPieceColour() == getPlayerColour()) {

                    for (int s = 1; s <= 64; s++) {

                        if (moves.canPieceMakeMove(i, s, boardState)) {

                            // Each candidate gets its own fresh copy, because the move and the
                            // promotion both change the list they receive.
                            ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(boardState);

                            copyPieceToNewIndex(i, s, boardCopy);

                            promoteAnyPawnsOnBoard(boardCopy);

                            // Moves that leave this player in check are never added, so they can
                            // never be chosen.
                            if (moves.isPlayerColourInCheck(getPlayerColour(), boardCopy) == false) {

                                move = new Move(i, s, rateBoard(boardCopy));

                                if (usingSuicidePenalty == true) {
                                    // The opponent's reach is tested on the board after the move.
                                    // Example: a piece rated 3 moved onto such a square loses 3 *
                                    // 5 = 15.
                                    if (canPlayerMoveAnyPieceToIndexOnBoard(opponent.getPlayerColour(), s, boardCopy) == true) {
                                        // The piece type comes from the untouched board, so a pawn
                                        // promoted by this move is still priced as a pawn.
                                        int pieceValue = pieceRatings.ratingForPiece(testedSquare.getPieceType());
                                        move.rating -= (pieceValue * kSuicidePenaltyMultiplier);
                                    }
                                }

                                possibleMoves.add(move);
                            }
                        }

                    }

                }

            }

            // Calculate castling?
            if (moves.canPlayerColourCastleWithRookOnBoard(getPlayerColour(), 1, boardState)) {

                // Each castle is scored on its own copy and gains one point over its board rating,
                // so it beats a plain move whose resulting board rates the same.
                ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(boardState);
                performCastle(getPlayerColour(), 1, boardCopy);
                float rating = rateBoard(boardCopy);
                rating += 1;
                move = new Move(CastleMoveType.CASTLE_WITH_ROOK_1, rating);
                possibleMoves.add(move);
            }

            if (moves.canPlayerColourCastleWithRookOnBoard(getPlayerColour(), 2, boardState)) {

                ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(boardState);
                performCastle(getPlayerColour(), 2, boardCopy);
                float rating = rateBoard(boardCopy);
                rating += 1;
                move = new Move(CastleMoveType.CASTLE_WITH_ROOK_2, rating);
                possibleMoves.add(move);
            }

            // firstMoveCompleted stays true until the first candidate is read, so that rating
            // replaces the -10000 start, and even very low ratings can become the highest.
            float highestRatingFound = -10000;
            boolean firstMoveCompleted = true;
            for (int m = 0; m < possibleMoves.size(); m++) {
                move = possibleMoves.get(m);

                if (firstMoveCompleted == true) {
                    firstMoveCompleted = false;
                    highestRatingFound = move.rating;
                }
                else {
                    if (move.rating > highestRatingFound) {
                        highestRatingFound = move.rating;
                    }
                }
            }

            Log.d("chess","HIGHEST RATING MOVE = " + highestRatingFound);

            // When generating errors, keep moves within the top 10% of the rating range;
            // otherwise keep only the highest rated moves

            float lowestRatingFound = 10000;

            if (generateErrors) {

                for (int m = 0; m < possibleMoves.size(); m++) {
                    move = possibleMoves.get(m);
                    if (move.rating < lowestRatingFound) {
                        lowestRatingFound = move.rating;
                    }
                }

                // Example: highest 20 and lowest -30 give a difference of 50 and a cutoff of 20 -
                // 5 = 15, so moves rated below 15 are dropped in the next step. The highest move
                // always meets the cutoff.
                float differenceBetweenMoves = Math.abs(highestRatingFound - lowestRatingFound);

                Log.d("chess", "HIGHEST RATING MOVE = " + highestRatingFound);
                Log.d("chess", "LOWEST RATING MOVE = " + lowestRatingFound);
                Log.d("chess", "DIFFERENCE BETWEEN MOVES = " + differenceBetweenMoves);

                double allowedMovePercent = 0.1;
                float cutoffPoint = highestRatingFound - (float) (differenceBetweenMoves * allowedMovePercent);
                Log.d("chess", "CUTOFF POINT = " + cutoffPoint);

                lowestRatingFound = cutoffPoint;
            }

            // Removals are collected first and applied after the scan, so the list is not changed
            // while it is being walked.
            ArrayList<Move> poorMoves = new ArrayList<>();

            if (generateErrors){
                for (int m = 0; m < possibleMoves.size(); m++) {
                    move = possibleMoves.get(m);

                    if (move.rating < lowestRatingFound){
                        poorMoves.add(move);
                    }
                }
            }
            else{
                for (int m = 0; m < possibleMoves.size(); m++) {
                    move = possibleMoves.get(m);

                    // Exact float equality works here because highestRatingFound was copied from
                    // one of these ratings, so at least that move stays.
                    if (move.rating != highestRatingFound){
                        poorMoves.add(move);
                    }
                }
            }

            for (int m = 0; m < poorMoves.size(); m++) {
                move = poorMoves.get(m);
                possibleMoves.remove(move);
            }
            poorMoves.clear();

            ////////////////////////////////////////////////////////////
            // Computer is playing the move

            Move moveToPlay;

            // At least one candidate must remain here; if the side has no allowed move the list is
            // empty, and nextInt(0) throws IllegalArgumentException.
            if (possibleMoves.size() == 1){
                moveToPlay = possibleMoves.get(0);
            }
            else{
                moveToPlay = possibleMoves.get(randomNumberGenerator.nextInt(possibleMoves.size()));
            }

            Log.d("chess", "final move rating: " + moveToPlay.rating);

            // Play the move on board

            if (moveToPlay.castleType == CastleMoveType.CASTLE_WITH_ROOK_1) {
                performCastle(getPlayerColour(), 1, boardState);
            } else if (moveToPlay.castleType == CastleMoveType.CASTLE_WITH_ROOK_2) {
                performCastle(getPlayerColour(), 2, boardState);
            } else {
                copyPieceToNewIndex(moveToPlay.origin, moveToPlay.target, boardState);
            }

            // Promotes again on the real board state, since the promotions during evaluation only
            // happened on discarded copies.
            promoteAnyPawnsOnBoard(boardState);

        }
    }

    /**
     * Picks one of seven fixed opening moves at random and keeps drawing until the opponent cannot
     * reach the landing square on a trial copy, then plays that move on boardState. The indices
     * assume the starting layout and are not checked with Moves; makeBestMoveOnBoard calls this
     * only while isFirstMove is set.
     */
    void playOpeningMoveOnBoard(ArrayList<Square> boardState){

        boolean moveDecided = false;

        int originPos = 0;
        int targetPos = 0;

        BoardDeepCopier boardDeepCopier = new BoardDeepCopier();

        Random randomNumberGen = new Random();

        ArrayList<Square> boardCopy;

        while (moveDecided == false) {

            // A fresh copy for each draw, because the trial move below mutates it.
            boardCopy = boardDeepCopier.deepCopyBoard(boardState);

            // nextInt(7) returns 0 to 6, one value for each branch below.
            int option = randomNumberGen.nextInt(7);

            if (option == 0) {
                Log.d("chess","Computer playing opening middle left pawn moves two");
                if (playerColour == Colour.WHITE) {
                    // Example: 12 is row 2, column 4 and 28 is row 4, column 4, a two-square pawn
                    // advance.
                    originPos = 12;
                    targetPos = 28;
                } else {
                    originPos = 53;
                    targetPos = 37;
                }
            }
            else if (option == 2) {
                Log.d("chess","Computer playing opening middle right pawn moves two");
                if (playerColour == Colour.WHITE) {
                    originPos = 13;
                    targetPos = 29;
                } else {
                    originPos = 52;
                    targetPos = 36;
                }
            }
            else if (option == 3) {
                Log.d("chess","Computer playing opening pawn outside queen moves one");
                if (playerColour == Colour.WHITE) {
                    originPos = 11;
                    targetPos = 19;
                } else {
                    originPos = 51;
                    targetPos = 43;
                }
            }
            else if (option == 4) {
                Log.d("chess","Computer playing opening pawn outside queen moves two");
                if (playerColour == Colour.WHITE) {
                    originPos = 11;
                    targetPos = 27;
                } else {
                    originPos = 51;
                    targetPos = 35;
                }
            }
            else if (option == 5) {
                Log.d("chess","Computer playing opening knight left");
                if (playerColour == Colour.WHITE) {
                    // Index 2 is row 1, column 2 and 19 is row 3, column 3, a knight's jump.
                    originPos = 2;
                    targetPos = 19;
                } else {
                    originPos = 63;
                    targetPos = 46;
                }
            }
            else if (option == 6) {
                Log.d("chess","Computer playing opening knight right");
                if (playerColour == Colour.WHITE) {
                    originPos = 7;
                    targetPos = 22;
                } else {
                    originPos = 58;
                    targetPos = 43;
                }
            }
            else if (option == 1) {
                Log.d("chess","Computer playing opening pawn in front of king moves one");
                if (playerColour == Colour.WHITE) {
                    originPos = 13;
                    targetPos = 21;
                } else {
                    originPos = 53;
                    targetPos = 45;
                }
            }

            copyPieceToNewIndex(originPos, targetPos, boardCopy);

            // The loop ends only when no opposing piece can move onto the landing square;
            // otherwise another option is drawn.
            if (canPlayerMoveAnyPieceToIndexOnBoard(opponent.getPlayerColour(), targetPos, boardCopy) == false){
                moveDecided = true;
            }
        }

        copyPieceToNewIndex(originPos, targetPos, boardState);

    }

    /**
     * Returns true as soon as any piece of the given colour has Moves' permission to reach
     * boardIndex; it tests reach only and ignores whether that piece's own king would then be in
     * check.
     */
    private boolean canPlayerMoveAnyPieceToIndexOnBoard(Colour playerColour, int boardIndex, ArrayList<Square> boardState){

        boolean canMove = false;

        for (int i = 1; i <= 64; i++) {
            Square square = boardState.get(i);

            if (square.getPieceColour() == playerColour) {
                if (moves.canPieceMakeMove(i, boardIndex, boardState)) {
                    canMove = true;
                    break;
                }
            }
        }

        return canMove;
    }

    /**
     * Scores a board from this player's side, where higher is better: first material and threats
     * in both directions, then optional BoardRater terms. For each piece it tests all 64 target
     * squares with canPieceMakeMove, and makeBestMoveOnBoard calls it once per candidate move.
     */
    private float rateBoard(ArrayList<Square> boardState){

        float ratingTally = 0;

        // Calculations driving AI's decisions

        for (int i = 1; i <= 64; i++) {

            Square testedSquare = boardState.get(i);

            if (testedSquare.getPieceColour() == playerColour) {

                int pieceRating = pieceRatings.ratingForPiece(testedSquare.getPieceType());

                // Example: an own piece rated 3 adds 6 here, and an opposing piece rated 3
                // subtracts 6 in the branch below, so equal material cancels out.
                ratingTally += (pieceRating * kOwnPieceValueMultiplier);

                for (int s = 1; s <= 64; s++) {

                    Square targetSquare = boardState.get(s);

                    // Are we threatening an opposing piece?
                    if (moves.canPieceMakeMove(i, s, boardState)) {
                        if ((targetSquare.getPieceColour() != playerColour) && (targetSquare.getPieceColour() != Colour.NO_COLOUR)) {

                            boolean opposingPiecePotentialTrades = false;

                            // The bonus is withheld when one of this player's own pieces can reach
                            // s and the threatened piece is rated lower than the attacker; with
                            // checkForProtectedPieces off it is always granted.
                            if (canAnyPieceProtectSquare(s, boardState)) {
                                int targetSquarePieceRating = pieceRatings.ratingForPiece(targetSquare.getPieceType());
                                int testedSquarePieceRating = pieceRatings.ratingForPiece(testedSquare.getPieceType());
                                if (targetSquarePieceRating < testedSquarePieceRating) {
                                    opposingPiecePotentialTrades = true;
                                }
                            }

                            if (checkForProtectedPieces == false){
                                opposingPiecePotentialTrades = false;
                            }

                            if (opposingPiecePotentialTrades == false) {
                                if (usingThreatenMultipliers) {
                                    // Example: threatening an opposing piece rated 5 adds 2.5 with
                                    // threat multipliers on and 5 with them off.
                                    ratingTally += (pieceRatings.ratingForPiece(targetSquare.getPieceType()) * kThreatenOpposingPieceMultiplier);
                                } else {
                                    ratingTally += pieceRatings.ratingForPiece(targetSquare.getPieceType());
                                }
                            }
                        }
                    }
                }

            }
            else if ((testedSquare.getPieceColour() != getPlayerColour()) && (testedSquare.getPieceColour() != Colour.NO_COLOUR)) {

                int pieceRating = pieceRatings.ratingForPiece(testedSquare.getPieceType());

                ratingTally -= (pieceRating * kOwnPieceValueMultiplier);

                for (int s = 1; s <= 64; s++) {

                    Square targetSquare = boardState.get(s);

                    // Is the opponent threatening one of our pieces?
                    if (moves.canPieceMakeMove(i, s, boardState)) {
                        if (targetSquare.getPieceColour() == getPlayerColour())
                        {
                            boolean ownPiecePotentialTrades = false;

                            if (canAnyPieceProtectSquare(s, boardState)) {
                                int targetSquarePieceRating = pieceRatings.ratingForPiece(targetSquare.getPieceType());
                                int testedSquarePieceRating = pieceRatings.ratingForPiece(testedSquare.getPieceType());
                                if (targetSquarePieceRating < testedSquarePieceRating) {
                                    ownPiecePotentialTrades = true;
                                }
                            }

                            if (checkForProtectedPieces == false){
                                ownPiecePotentialTrades = false;
                            }

                            if (ownPiecePotentialTrades == false) {
                                // our piece is exposed to being taken
                                if (usingThreatenMultipliers) {
                                    // Example: an exposed own piece rated 3 costs 6 with threat
                                    // multipliers on and 3 with them off.
                                    ratingTally -= pieceRatings.ratingForPiece(targetSquare.getPieceType()) * kOwnPieceThreatenedMultiplier;
                                } else {
                                    ratingTally -= pieceRatings.ratingForPiece(targetSquare.getPieceType());
                                }
                            }
                        }
                    }

                }

            }
        }

        if (evaluatingCentreDominance == true) {
            ratingTally += boardRater.ratingForCentreDominance(getPlayerColour(), boardState);
        }
        if (usingEncourageDevelopPieces == true) {
            ratingTally += boardRater.ratingForPieceDevelopment(getPlayerColour(), boardState);
        }
        if (rateForCheckOpportunity == true) {
            ratingTally += boardRater.rateCheckMatingOpportunity(this, boardState);
        }
        // Both tests make the same call about the opponent, so when it returns true the tally
        // drops by 5001 in total.
        if (moves.canPlayerMakeACheckMoveOnBoard(opponent.getPlayerColour(), boardState) == true){
            ratingTally -= 1;
        }
        if (moves.canPlayerMakeACheckMoveOnBoard(opponent.getPlayerColour(), boardState) == true){
            ratingTally -= 5000;
        }

        // Pawn advancement is added at every difficulty.
        ratingTally += boardRater.ratingForPawnAdvancementOnBoard(getPlayerColour(), boardState);
        if (rateForBoardPossession == true) {
            ratingTally += boardRater.ratingForPossessionOnBoard(getPlayerColour(), boardState);
        }

        return ratingTally;
    }

    /**
     * Tests whether any piece of this player's own colour can move onto squareLoc. It uses one
     * deep copy whose target square is rewritten before each test: the opponent's pawn type for a
     * pawn, an empty square for any other piece. Since the copy is shared across iterations, each
     * branch resets the square itself. Returns on the first piece that reaches the square.
     */
    private boolean canAnyPieceProtectSquare(int squareLoc, ArrayList<Square> boardState){

        ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(boardState);

        for (int i = 1; i <= 64; i++) {

            Square sourceSquare = boardState.get(i);

            if ((sourceSquare.getPieceColour() == getPlayerColour()) &&
                    ((sourceSquare.getPieceType() == PieceType.kPieceTypeWhitePawn) || (sourceSquare.getPieceType() == PieceType.kPieceTypeBlackPawn))
                    )
            {
                // Special case for pawns - they cannot move to any square (they move diagonally to attack a square)

                Square targetSquare = boardCopy.get(squareLoc);
                // A pawn protects the square only by capture, never by a step forward, so an
                // opponent pawn is placed there for the test.
                PieceType oppPawnValue = opponent.playerColour == Colour.WHITE ? PieceType.kPieceTypeWhitePawn : PieceType.kPieceTypeBlackPawn;
                targetSquare.setPieceType(oppPawnValue);

                if (moves.canPieceMakeMove(i, squareLoc, boardCopy))
                {
                    return true;
                }
            }
            else if ((sourceSquare.getPieceColour() == getPlayerColour()) &&
                    (sourceSquare.getPieceType() != PieceType.kPieceTypeNone))
            {
                Square targetSquare = boardCopy.get(squareLoc);
                targetSquare.clearSquare();

                if (moves.canPieceMakeMove(i, squareLoc, boardCopy))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Moves king and rook with two plain copies and checks no castling rules. Rook 1 is index 1
     * for WHITE but index 64 for BLACK, and rook 2 is index 8 for WHITE and 57 for BLACK. Example:
     * WHITE with rook 2 sends the king from 5 to 7 and the rook from 8 to 6. Any other combination
     * keeps the defaults, which match WHITE with rook 1.
     */
    public void performCastle(Colour playerColour, int rookNum, ArrayList<Square> boardState){

        int kingLoc = 5;
        int rookLoc = 1;
        int kingDestLoc = 3;
        int rookDestLoc = 4;

        if ((playerColour == Colour.WHITE) && (rookNum == 1))
        {
            kingLoc = 5;
            rookLoc = 1;
            kingDestLoc = 3;
            rookDestLoc = 4;
        }
        else if ((playerColour == Colour.WHITE) && (rookNum == 2))
        {
            kingLoc = 5;
            rookLoc = 8;
            kingDestLoc = 7;
            rookDestLoc = 6;
        }
        else if ((playerColour == Colour.BLACK) && (rookNum == 2))
        {
            kingLoc = 61;
            rookLoc = 57;
            kingDestLoc = 59;
            rookDestLoc = 60;
        }
        else if ((playerColour == Colour.BLACK) && (rookNum == 1))
        {
            kingLoc = 61;
            rookLoc = 64;
            kingDestLoc = 63;
            rookDestLoc = 62;
        }

        copyPieceToNewIndex(kingLoc, kingDestLoc, boardState);
        copyPieceToNewIndex(rookLoc, rookDestLoc, boardState);

    }

    /**
     * Logs one line per row from row 8 down to row 1, using W, B or - for each square. Counting
     * indices down also reverses the columns, so each line runs from column 8 to column 1. A row
     * is logged when the index first enters the next row, and row 1 after the loop.
     */
    private void debugPrintBoard(ArrayList<Square> boardState){

        Log.d("chess","----------printing board----------");

        String rowString = "";
        int currentRow = 8;
        
        for (int i = 64; i > 0; i--){

            if (rowForIndex(i) != currentRow) {
                Log.d("chess",rowString);
                rowString = "";
                currentRow = rowForIndex(i);
            }

            Square square = boardState.get(i);

            String squareString = "";
            if (square.getPieceColour() == Colour.NO_COLOUR){
                squareString = "-";
            }
            else if (square.getPieceColour() == Colour.WHITE){
                squareString = "W";
            }
            else if (square.getPieceColour() == Colour.BLACK){
                squareString = "B";
            }

            rowString += squareString;

        }

        Log.d("chess",rowString);

        Log.d("chess","--------------------");
    }

    /**
     * Turns each white pawn on row 8 and each black pawn on row 1 into a queen of the same colour;
     * no other promotion piece is offered, and a board with no such pawn is left unchanged.
     */
    public void promoteAnyPawnsOnBoard(ArrayList<Square> boardState){

        for (int i = 1; i <= 64; i++){

            Square square = boardState.get(i);

            if ((square.getPieceType() == PieceType.kPieceTypeWhitePawn) && (rowForIndex(i) == 8)){
                square.setPieceType(PieceType.kPieceTypeWhiteQueen);
            }
            if ((square.getPieceType() == PieceType.kPieceTypeBlackPawn) && (rowForIndex(i) == 1)){
                square.setPieceType(PieceType.kPieceTypeBlackQueen);
            }

        }

    }

    /**
     * Collects every index from 1 to 64 that the selected piece may enter without leaving its king
     * in check and passes the list to the view. Notifications are off so the scan shows no alerts;
     * each target that Moves allows costs one deep copy of the board.
     */
    private void sendSquareLightLocations(){

        ArrayList<Integer> lightLocations = new ArrayList<>();

        for (int i=1; i<=64; i++){
            if (canSelectedPieceMoveTo(i, false) == true){
                lightLocations.add(i);
            }
        }

        gameView.lightUpSquares(lightLocations);

    }

}
