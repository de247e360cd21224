/*
 * Shows an exam one question at a time as PDF pages, with options to pick or self-grade, an
 * optional countdown and tip and answer pages. onCreateView picks the mode from exam.Type and
 * resumeIndex and wires the listener classes, which change questionIndex, state and answers on
 * this fragment and then call updateView. updateView loads the matching PDF and sets the
 * navigation, leaving options and the tip and answer buttons to updateOptionState. A negative
 * resumeIndex marks a fresh session, a fresh practice sets practiceDone with resumeIndex 0, and
 * any other index is a read-only review.
 */
package com.lanreza.kaman_android.education.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.types.ExerciseType;
import com.lanreza.kaman_android.education.ExamRepository;
import com.lanreza.kaman_android.fragment.base.RowItem;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.models.ModelStudyMap;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.util.HashMap;

import static com.lanreza.kaman_android.core.StudyDataUtils.questionProgressLabel;
import static com.lanreza.kaman_android.core.StudyDataUtils.remainingTimeLabel;
import static com.lanreza.kaman_android.core.LocalizationUtils.localize;

/**
 * Also acts as the countdown tick that is posted on handler.
 */
public class ExamFragment extends RowItem implements TitleSource, Runnable {

    @Override
    public String getLabel() {
        return "ExamFragment";
    }

    protected ToolboxHost host;

    /**
     * Resolves the host lazily from the activity and caches it; the cast throws ClassCastException
     * if the activity is not a ToolboxHost.
     */
    public ToolboxHost getToolboxHost() {
        if (host == null)
            host = (ToolboxHost) getActivity();
        return host;
    }

    protected ModelQuestion currentQuestion;
    /**
     * Which page of the current question is shown; saved and restored through its int value.
     */
    protected ExamState state;
    /**
     * Index into exam.Questions of the shown question; every navigator keeps it between 0 and
     * length - 1.
     */
    protected int questionIndex;
    protected int correctColor, wrongColor, noAnswerColor;
    /**
     * Countdown units left, one removed per tick; only ExerciseType.Azmayeshi exams start the
     * countdown.
     */
    protected int remainingSeconds;
    /**
     * run reposts itself after tickSeconds * 1000 ms, which is 60000 ms with the default of 60.
     */
    protected int tickSeconds = 60;

    protected Button endButton, tipButton, answerButton;
    protected Button numberButton;
    protected ImageButton prevButton, nextButton;
    protected PDFView pdfView;
    protected SegmentedGroup optionGroup;
    /**
     * Four buttons for selectable exams, two otherwise; checkOption maps option n to index 4 - n
     * in both layouts.
     */
    protected RadioButton optionButtons[];
    protected TextView timeView;
    protected String questionLabel, answerLabel, tipLabel;

    /**
     * This session's picks, keyed by question ID with the option number as value; saved in the
     * Bundle as a serializable map.
     */
    protected HashMap<Integer, Integer> answers;
    protected Handler handler;

    /**
     * pdfBusy is true from a PDF load until its first draw; practiceDone marks a fresh practice,
     * the only mode whose options stay editable.
     */
    protected boolean pdfBusy, practiceDone;
    /**
     * Latest file requested while a load was busy; a newer request overwrites it.
     */
    protected File pendingFile;

    public ModelExam exam;
    public ModelStudyMap studyMap;
    /**
     * Negative starts a fresh session; zero or more opens the exam at that question.
     */
    public int resumeIndex;

    /**
     * Above 1 the tick counts down, shows the label and reposts itself; at 1 or below it opens the
     * time-up dialog instead. For example 2 becomes 1 and reposts, and the next tick opens the
     * dialog. Once finishExam nulls handler, no further tick is posted.
     */
    @Override
    public void run() {
        if (remainingSeconds > 1) {
            remainingSeconds--;
            timeView.setText(remainingTimeLabel(remainingSeconds));
            if (handler != null)
                handler.postDelayed(this, tickSeconds * 1000);
        } else if (getActivity() != null) {
            DialogHelper.showTimeUpDialog(getActivity(), new TimeUpClickListener(this));
        }
    }

    public ExamFragment() {
        setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_exam, container, false);

        // exam and studyMap come back from PendingBundle in the order onSaveInstanceState added
        // them; without that they must already be set, since exam is read below.
        if (PendingBundle.getInstance().restoreTag("ExamFragment")) {
            Object obj[] = PendingBundle.getInstance().collectItems("ExamFragment");
            exam = (ModelExam) obj[0];
            studyMap = (ModelStudyMap) obj[1];
        }
        if (savedInstanceState != null)
            resumeIndex = savedInstanceState.getInt("ResumeIndex", resumeIndex);

        endButton = (Button) view.findViewById(R.id.fragment_exam_end);
        numberButton = (Button) view.findViewById(R.id.fragment_exam_number);
        nextButton = (ImageButton) view.findViewById(R.id.fragment_exam_next);
        prevButton = (ImageButton) view.findViewById(R.id.fragment_exam_prev);
        pdfView = (PDFView) view.findViewById(R.id.fragment_exam_pdf);
        timeView = (TextView) view.findViewById(R.id.fragment_exam_time);

        optionGroup = (SegmentedGroup) view.findViewById(R.id.fragment_exam_options);
        answerButton = (Button) view.findViewById(R.id.fragment_exam_answer);
        tipButton = (Button) view.findViewById(R.id.fragment_exam_tip);

        // Selectable exams get four option buttons; the others get two self-grading buttons and
        // hide the last two.
        if (exam.needsSelectionDisplay()) {
            optionButtons = new RadioButton[4];
            optionButtons[0] = (RadioButton) view.findViewById(R.id.fragment_exam_option_1);
            optionButtons[1] = (RadioButton) view.findViewById(R.id.fragment_exam_option_2);
            optionButtons[2] = (RadioButton) view.findViewById(R.id.fragment_exam_option_3);
            optionButtons[3] = (RadioButton) view.findViewById(R.id.fragment_exam_option_4);
            optionButtons[0].setText(localize("گزینه ۴"));
            optionButtons[1].setText(localize("کزینه ۳"));
            optionButtons[2].setText(localize("گزینه ۲"));
            optionButtons[3].setText(localize("گزینه ۱"));

            for (int i = 0; i < optionButtons.length; i++)
                optionButtons[i].setOnClickListener(new OptionClickListener(this, i));
        } else {
            optionButtons = new RadioButton[2];
            optionButtons[0] = (RadioButton) view.findViewById(R.id.fragment_exam_option_1);
            optionButtons[1] = (RadioButton) view.findViewById(R.id.fragment_exam_option_2);

            view.findViewById(R.id.fragment_exam_option_3).setVisibility(View.GONE);
            view.findViewById(R.id.fragment_exam_option_4).setVisibility(View.GONE);

            // The segmented group is laid out and its background rebuilt after hiding two buttons,
            // so its segments fit the two that remain.
            optionGroup.requestLayout();
            optionGroup.updateBackground();

            optionButtons[0].setText(localize("درست جواب دادم"));
            optionButtons[1].setText(localize("غلط جواب دادم"));

            for (int i = 0; i < optionButtons.length; i++)
                optionButtons[i].setOnClickListener(new ChoiceClickListener(this, i));
        }

        noAnswerColor = getResources().getColor(R.color.KamanQuestionNoAnswer);
        correctColor = getResources().getColor(R.color.KamanQuestionCorrect);
        wrongColor = getResources().getColor(R.color.KamanQuestionWrong);

        questionLabel = localize("مشاهده سوال");
        answerLabel = localize("مشاهده پاسخ");
        tipLabel = localize("مشاهده راهنمایی");

        // Main-looper handler shared by the countdown and the delayed actions of option clicks.
        handler = new Handler(Looper.getMainLooper());
        answers = new HashMap<>();

        // A fresh ExerciseType.Azmayeshi exam starts the countdown at exam.Duration from question
        // 0; a resumed one hides the timer and opens at resumeIndex.
        if (exam.Type == ExerciseType.Azmayeshi.getValue()) {
            if (resumeIndex < 0) {
                remainingSeconds = exam.Duration;

                timeView.setText(remainingTimeLabel(remainingSeconds));
                endButton.setText(localize("اتمام آزمون"));
                handler.postDelayed(this, tickSeconds * 1000);

                questionIndex = 0;
            } else {
                timeView.setText("");
                endButton.setText(localize("بازگرد"));
                questionIndex = resumeIndex;
            }
        } else {
            // A fresh practice sets practiceDone and moves resumeIndex to 0, so from here
            // practiceDone, not a negative index, marks it as fresh.
            if (resumeIndex < 0) {
                endButton.setText(localize("اتمام تمرین"));
                practiceDone = true;
                resumeIndex = 0;
            } else {
                endButton.setText(localize("بازگرد"));
            }
            timeView.setText("");
            questionIndex = resumeIndex;
        }

        endButton.setOnClickListener(new FinishClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        prevButton.setOnClickListener(new PrevClickListener(this));

        answerButton.setOnClickListener(new AnswerToggleListener(this));

        tipButton.setOnClickListener(new TipToggleListener(this));

        numberButton.setOnClickListener(new QuestionsListClickListener(this));

        view.setOnTouchListener(new QuestionSwipeListener(this));

        // Saved index, state, picks and remaining time override the values chosen above. The state
        // is restored by values() position, which relies on ExamState's values matching their
        // ordinals.
        if (savedInstanceState != null) {
            questionIndex = savedInstanceState.getInt("CurrentIndex");
            state = ExamState.values()[savedInstanceState.getInt("CurrentState")];
            // A missing Answers entry keeps the empty map created above.
            if (savedInstanceState.getSerializable("Answers") != null)
                answers = (HashMap<Integer, Integer>) savedInstanceState.getSerializable("Answers");
            // Only a fresh timed exam takes back its remaining time; the countdown already posted
            // above continues from it.
            if (exam.Type == ExerciseType.Azmayeshi.getValue() && resumeIndex < 0) {
                remainingSeconds = savedInstanceState.getInt("RemainingSeconds", remainingSeconds);
                timeView.setText(remainingTimeLabel(remainingSeconds));
            }
        } else
            state = ExamState.Question;
        // updateView reads state, so it runs only after state has been restored or set.
        updateView();

        return view;
    }

    /**
     * Jumps to a question in the question view; the index is not checked here, so callers must
     * pass 0 to length - 1.
     */
    public void showQuestion(int questionIndex) {
        this.questionIndex = questionIndex;
        state = ExamState.Question;
        updateView();
    }

    protected void finishExam() {
        // With no picks nothing is stored on the exam, the countdown is left alone and the result
        // is 0.
        boolean hasAnswers = false;
        // At least one pick: store the map on the exam, bump its view counter and stop the
        // countdown. A practice run has resumeIndex 0 by now, so it also ends with result 0.
        if (answers.size() >= 1) {
            hasAnswers = true;
            exam.LastAnswersMap = answers;
            ExamRepository.getInstance().updateViewCounter(exam);

            // Only a freshly started exam reports its answers as a result
            if (resumeIndex >= 0)
                hasAnswers = false;
            if (handler != null)
                handler.removeCallbacks(this);
            handler = null;
        }

        // Result -1 only for a fresh exam with picks, 0 in every other case.
        if (hasAnswers)
            getToolboxHost().handleResult(-1, null);
        else
            getToolboxHost().handleResult(0, null);
    }

    /**
     * Redraws everything for questionIndex and state; every navigation path ends here, and it must
     * run only after exam and the views are set.
     */
    protected void updateView() {

        currentQuestion = exam.Questions[questionIndex];

        // In fresh sessions, selectable exams show this session's pick in the neutral tint, or
        // clear the group if there is none.
        if (resumeIndex < 0 || practiceDone) {
            if (exam.needsSelectionDisplay()) {
                optionGroup.setTintColor(noAnswerColor);
                if (answers.containsKey(currentQuestion.ID)) {
                    checkOption(answers.get(currentQuestion.ID));
                } else
                    checkOption(0);

                // A fresh timed exam hides tip and answer; a fresh practice lets updateOptionState
                // set them.
                if (resumeIndex < 0) {
                    tipButton.setVisibility(View.INVISIBLE);
                    answerButton.setVisibility(View.INVISIBLE);
                } else {
                    updateOptionState();
                }
            } else
                updateOptionState();
        } else {
            updateOptionState();
        }

        // Arrows appear only where a neighbour exists: at index 0 prev is hidden, at the last
        // index next is hidden.
        if (state == ExamState.Question) {
            if (questionIndex == 0)
                prevButton.setVisibility(View.INVISIBLE);
            else
                prevButton.setVisibility(View.VISIBLE);

            if (questionIndex == exam.Questions.length - 1)
                nextButton.setVisibility(View.INVISIBLE);
            else
                nextButton.setVisibility(View.VISIBLE);

            showPdf(getQuestionFile(currentQuestion));

            numberButton.setVisibility(View.VISIBLE);
            endButton.setVisibility(View.VISIBLE);

            numberButton.setText(questionProgressLabel(questionIndex, exam.Questions.length));
        } else {
            // Answer and tip views hide all navigation, so leaving them goes through the toggle
            // buttons. An answer view for a question without an answer keeps the PDF already
            // shown.
            if (state == ExamState.Answer) {
                if (currentQuestion.hasAnswer())
                    showPdf(getAnswerFile(currentQuestion));
            } else
                showPdf(getTipFile(currentQuestion));

            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            numberButton.setVisibility(View.INVISIBLE);
            endButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets tint, checked option and the tip and answer buttons for the current state.
     */
    protected void updateOptionState() {
        // Outside a fresh practice the options are made read-only; the isEnabled check means this
        // happens only once.
        if (!practiceDone && optionGroup.isEnabled()) {
            optionGroup.setEnabled(false);

            for (RadioButton button : optionButtons)
                button.setEnabled(false);
        }

        if (state == ExamState.Question) {
            if (exam.needsSelectionDisplay()) {
                // A fresh practice shows this session's pick in the neutral tint; a review shows
                // the stored LastAnswer tinted by whether it was right.
                if (practiceDone) {
                    optionGroup.setTintColor(noAnswerColor);
                    if (answers.containsKey(currentQuestion.ID))
                        checkOption(answers.get(currentQuestion.ID));
                    else
                        checkOption(0);
                } else {
                    optionGroup.setTintColor(getTintColor(currentQuestion));
                    checkOption(currentQuestion.LastAnswer);
                }

                if (optionGroup.getVisibility() == View.INVISIBLE)
                    optionGroup.setVisibility(View.VISIBLE);
            } else {
                // Self-graded exams hide their result buttons in the question view and show them
                // only with the answer.
                if (optionGroup.getVisibility() == View.VISIBLE)
                    optionGroup.setVisibility(View.INVISIBLE);
            }

            if (currentQuestion.hasTip()) {
                tipButton.setVisibility(View.VISIBLE);
                tipButton.setText(tipLabel);
            } else
                tipButton.setVisibility(View.INVISIBLE);

            if (currentQuestion.hasAnswer()) {
                answerButton.setVisibility(View.VISIBLE);
                answerButton.setText(answerLabel);
            } else
                answerButton.setVisibility(View.INVISIBLE);
        } else if (state == ExamState.Answer) {
            // Selectable exams show the correct option in correctColor.
            if (exam.needsSelectionDisplay()) {
                optionGroup.setTintColor(correctColor);
                checkOption(currentQuestion.Answer);
            } else {
                if (optionGroup.getVisibility() == View.INVISIBLE)
                    optionGroup.setVisibility(View.VISIBLE);

                // -1 means no result. A pick from this session wins over LastAnswer, and
                // LastAnswer counts only in a review.
                int answer = -1;
                if (answers.containsKey(currentQuestion.ID))
                    answer = answers.get(currentQuestion.ID);
                else if (currentQuestion.LastAnswer > 0 && resumeIndex >= 0 && !practiceDone)
                    answer = currentQuestion.LastAnswer;

                // A result equal to Answer checks option 4, button 0, in correctColor; any other
                // checks option 3, button 1, in wrongColor. For example Answer 2 with a pick of 1
                // shows wrong.
                if (answer >= 0) {
                    if (answer == currentQuestion.Answer) {
                        optionGroup.setTintColor(correctColor);
                        checkOption(4);
                    } else {
                        optionGroup.setTintColor(wrongColor);
                        checkOption(3);
                    }
                } else {
                    optionGroup.setTintColor(noAnswerColor);
                    checkOption(0);
                }
            }

            answerButton.setVisibility(View.VISIBLE);
            tipButton.setVisibility(View.INVISIBLE);

            answerButton.setText(questionLabel);
        } else if (state == ExamState.Tip) {
            // The tip view shows the stored LastAnswer rather than this session's pick;
            // self-graded exams map it to option 4 or 3 as in the answer view.
            optionGroup.setTintColor(getTintColor(currentQuestion));
            if (exam.needsSelectionDisplay())
                checkOption(currentQuestion.LastAnswer);
            else
                checkOption(currentQuestion.LastAnswer > 0 ? (currentQuestion.LastAnswer == currentQuestion.Answer ? 4 : 3) : 0);

            answerButton.setVisibility(View.INVISIBLE);
            tipButton.setVisibility(View.VISIBLE);
            tipButton.setText(questionLabel);
        }
    }

    /**
     * Loads one PDF at a time: while a load is busy the file waits in pendingFile, and
     * PdfRenderListener may start it once the current load draws.
     */
    protected void showPdf(File file) {
        if (!pdfBusy) {
            pendingFile = null;
            // The question index at load start lets the render listener tell whether the user has
            // since moved on.
            int globalIndex = questionIndex;

            pdfBusy = true;
            pdfView.fromFile(file)
                    .onDraw(new PdfRenderListener(this, globalIndex)).load();
        } else
            pendingFile = file;
    }

    // Options are laid out in reverse order: option n is the button at index 4 - n
    protected void checkOption(int option) {
        // Zero or less clears the group. The two-button layout is only given 4 or 3, which check
        // buttons 0 and 1.
        if (option <= 0)
            optionGroup.clearCheck();
        else
            optionGroup.check(optionButtons[4 - option].getId());
    }

    protected int getTintColor(ModelQuestion question) {
        // LastAnswer above 0 is graded against Answer, 0 or less counts as unanswered; LastAnswer
        // 2 with Answer 2 gives correctColor.
        return question.LastAnswer > 0 ? (question.LastAnswer == question.Answer ? correctColor : wrongColor) : noAnswerColor;
    }

    public File getQuestionFile(ModelQuestion question) {
        // Question, answer and tip pages are all resolved in the study map's local folder.
        return new File(StorageManager.getInstance().getLocalPath(studyMap), question.QuestionFilename);
    }

    public File getAnswerFile(ModelQuestion question) {
        return new File(StorageManager.getInstance().getLocalPath(studyMap), question.AnswerFilename);
    }

    public File getTipFile(ModelQuestion question) {
        return new File(StorageManager.getInstance().getLocalPath(studyMap), question.TipFilename);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CurrentIndex", questionIndex);
        outState.putInt("CurrentState", state.getValue());
        // A fresh practice saves -1, so a restore goes through the fresh-practice branch again and
        // sets practiceDone.
        outState.putInt("ResumeIndex", practiceDone ? -1 : resumeIndex);
        outState.putInt("RemainingSeconds", remainingSeconds);
        if (answers != null)
            outState.putSerializable("Answers", answers);

        // exam and studyMap stay out of the Bundle and go to PendingBundle in the order
        // onCreateView reads them back.
        PendingBundle.getInstance().beginTag("ExamFragment").addItem(exam).addItem(studyMap);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, refresh is turned off and the action bar is updated with
        // this fragment as its title source.
        getToolboxHost().setRefreshEnabled(false);
        getToolboxHost().updateActionBar(this, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        setViewMode(ViewMode.None);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so run cannot fire against a destroyed view.
        if (handler != null)
            handler.removeCallbacks(this);
        super.onDestroyView();
    }
}
