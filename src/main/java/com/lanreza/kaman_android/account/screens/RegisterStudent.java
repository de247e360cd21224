/*
 * Keeps the form state in fields, some of them package-private, that the picker listener classes
 * in this package write back into, together with the row that was clicked. Text rows report edits
 * through onTextChanged, picker rows open dialogs in onRowClick, and exam switches fold into the
 * exams bitmask from both onRowClick and onSwitchChanged. getSectionData reads the gender, study
 * year and study field labels that onBeforeAdapter fills, and submission reads birthdayParts,
 * which onBeforeAdapter creates. A submission shows a wait dialog, and onEvent later closes it;
 * that result is only heard between onPageShown and onPageHidden.
 */
package com.lanreza.kaman_android.account.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.dialog.ExamBitmask;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.core.dialog.ValidationHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.RegistrationEvent;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.models.ModelUserStudent;
import com.lanreza.kaman_android.rows.EditTextRow;
import com.lanreza.kaman_android.rows.EditTextListener;
import com.lanreza.kaman_android.rows.EditTextRowData;
import com.lanreza.kaman_android.rows.EditTextType;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.SwitchListener;
import com.lanreza.kaman_android.rows.SwitchRow;
import com.lanreza.kaman_android.rows.SwitchRowModel;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.NemoSwitch;
import com.lanreza.kaman_android.rows.custom_views.SwitchState;

import java.util.ArrayList;

import static com.lanreza.kaman_android.core.LocalizationUtils.localize;

/**
 * Registration form screen. Rows collect account, personal, study and exam data. onRightButtonClick
 * validates the data and submits it through UserSession, onLeftButtonClick leaves the screen, and
 * the outcome of a submission comes back as a Registration event.
 */
public class RegisterStudent extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener, SwitchListener, EditTextListener
{
    /**
     * Only read here; together with the Fullscreen view mode it makes leaving or finishing the
     * screen report RESULT_CANCELED or RESULT_OK instead of navigating back.
     */
    public boolean fromFullscreen = false;

    /**
     * Values typed into the text rows, stored by onTextChanged; each stays null until the user
     * edits its row.
     */
    private String phoneNumber = null;
    private String password = null;
    private String confirmPassword = null;
    private String firstName = null;
    private String lastName = null;
    private String email = null;
    /**
     * Package-private so the picker listeners can write the chosen names. gender, studyYear and
     * studyField start from the session labels set in onBeforeAdapter, and birthday holds the date
     * string built by BirthdayPickerListener.
     */
    String state = null;
    String city = null;
    String gender = null;
    String studyYear = null;
    String studyField = null;
    String birthday = null;
    /**
     * Updated through ExamBitmask.addExam and removeExam with the exam index of the toggled switch
     * row; it starts at 0, which matches every switch starting Off.
     */
    private int exams = 0;

    /**
     * Picker positions saved by the listeners and passed back as the start position the next time
     * each picker opens; all of them start at 0.
     */
    int cityIndex, provinceIndex,genderIndex, studyYearIndex, studyFieldIndex;
    /**
     * Year, month name and day strings of the picked birthday, in picker column order, while
     * birthdayValues keeps the matching picker positions.
     */
    String[] birthdayParts;
    int[] birthdayValues = new int[3];
    /**
     * Shown when a submission starts and cancelled when onEvent receives either result.
     */
    private AlertDialog waitDialog;

    @Override
    public String getLabel()
    {
        return "Register Student";
    }

    @Override
    public void onPageShown(boolean resumed)
    {
        // Registers this page with the action bar so its left and right buttons call
        // onLeftButtonClick and onRightButtonClick here.
        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        scrollToTopEnabled = false;

        // Listens for the Registered and RegisterFailed results of a submission. onPageHidden
        // removes the listener again.
        ListenerRegistry.getInstance().addListener(FeatureType.Registration, this);
    }

    @Override
    public void onPageHidden() {
        // With the listener removed, a result that arrives while the page is hidden is not handled
        // here.
        ListenerRegistry.getInstance().removeListener(FeatureType.Registration, this);
    }

    @Override
    public void onBeforeAdapter()
    {
        setTitle(localize("\u062b\u0628\u062a \u0646\u0627\u0645"), false);
        setSubtitle(localize("\u0628\u0627\u0632\u06af\u0631\u062f"), false);
        setFooter(localize("\u062b\u0628\u062a"), false);

        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);

        // Must exist before onRightButtonClick runs, because that method reads birthdayParts[0].
        birthdayParts = new String[3];

        // Prefills the three labels from the current session, so the rows show them and an
        // untouched form still submits them.
        gender = StudyDataUtils.getGenderLabel(UserSession.getInstance().getGender());
        studyField = StudyDataUtils.getStudyFieldLabel(UserSession.getInstance().getProfileField());
        studyYear = StudyDataUtils.getStudyYearLabel(UserSession.getInstance().getProfileYear());
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData()
    {
        birthdayValues[2] = 70;
        RowBuilder builder = new RowBuilder();
        // Builds four sections in order: phone and password rows, then name, email, birthday,
        // province, city and gender rows, then study year, then exam switches. Each row's code is
        // the key that onRowClick and onTextChanged switch on, and cityRow is captured while
        // building so ProvincePickerListener can reset its value.
        builder.startSection(new HeaderRow(localize("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u06cc")))
            .addRow(new EditTextRowData(FormField.UserName.getCode(), localize("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647"), null, EditTextType.PhoneNumber, this))
            .addRow(new EditTextRowData(FormField.Password.getCode(), localize("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631"), null, EditTextType.Password, this))
            .addRow(new EditTextRowData(FormField.ConfirmPassword.getCode(), localize("\u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631"), null, EditTextType.Password, this))

            .startSection(new HeaderRow(localize("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u062e\u0635\u06cc")))
            .addRow(new EditTextRowData(FormField.Name.getCode(), localize("\u0646\u0627\u0645"), null, EditTextType.Username, this))
            .addRow(new EditTextRowData(FormField.LastName.getCode(), localize("\u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc"), null, EditTextType.Username, this))
            .addRow(new EditTextRowData(FormField.EmailField.getCode(), localize("\u067e\u0633\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9"), null, EditTextType.Email, this))
            .addRow(new TitleValueRow2(FormField.Birthday.getCode(), localize("\u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f"), localize("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f")))
            .addRow(new TitleValueRow2(FormField.Province.getCode(), localize("\u0627\u0633\u062a\u0627\u0646"), localize(localize("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f"))))
            .addRow(cityRow =
                new TitleValueRow2(FormField.City.getCode(), localize("\u0634\u0647\u0631"), localize(localize("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f"))))
            .addRow(new TitleValueRow2(FormField.Gender.getCode(), localize("\u062c\u0646\u0633\u06cc\u062a"), localize(gender)))

            .startSection(new HeaderRow(localize("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u062d\u0635\u06cc\u0644\u06cc")))
            .addRow(new TitleValueRow2(FormField.StudyYear.getCode(), localize("\u0633\u0627\u0644 \u062a\u062d\u0635\u06cc\u0644\u06cc"), localize(studyYear)))

            .startSection(new HeaderRow(localize("\u0622\u0632\u0645\u0648\u0646\u0647\u0627 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc")));

        // Exam switch rows get ids above ExamsStart
        for (Pair<Integer, String> pair : StudyDataUtils.examPairs)
        {
            // Each switch gets the code ExamsStart plus pair.first and starts Off. For a pair with
            // first 3 the row code is ExamsStart's code plus 3, and onRowClick and onSwitchChanged
            // subtract ExamsStart's code again to get exam index 3.
            builder.addRow(new SwitchRowModel(FormField.ExamsStart.getCode() + pair.first, localize(pair.second), SwitchState.Off, this));
        }

        // For study years that isSpecialExamType accepts, the study field row goes in at position
        // 2 of the third section. StudyYearPickerListener later adds or removes the same row at
        // the same position when the year changes.
        if (StudyDataUtils.isSpecialExamType(StudyDataUtils.getStudyYearId(studyYear)))
        {
            ((ArrayList<RowHolder>) builder.getSections().get(2)).add(2, new TitleValueRow2(FormField.StudyField.getCode(), localize("\u0631\u0634\u062a\u0647 \u062a\u062d\u0635\u06cc\u0644\u06cc"), localize(studyField)));
        }

        return builder.getSections();
    }

    @Override
    public void onTextChanged(EditTextRow editTextRow, EditTextRowData content)
    {
        // Converts the row code back to a FormField by its position in FormField.values(), so each
        // text field's code must equal its ordinal; other FormField values are ignored by the
        // switch.
        switch (FormField.values()[content.startIndex])
        {
            case UserName:
                phoneNumber = content.value;
                break;
            case Password:
                password = content.value;
                break;
            case ConfirmPassword:
                confirmPassword = content.value;
                break;
            case Name:
                firstName = content.value;
                break;
            case LastName:
                lastName = content.value;
                break;
            case EmailField:
                email = content.value;
                break;
        }
    }

    @Override
    public void onEvent(FeatureType registration, int eventCode, Object eventData)
    {
        // Only events of the Registration feature are handled, and only the Registered and
        // RegisterFailed codes.
        if (registration == FeatureType.Registration)
        {
            if (eventCode == RegistrationEvent.Registered.getValue())
            {
                // waitDialog is only set once onRightButtonClick submits, so it can still be null
                // here.
                if (waitDialog != null)
                {
                    waitDialog.cancel();
                }

                DialogHelper.showMessageDialog(getActivity(), localize("\u062a\u0628\u0631\u06cc\u06a9!"), localize("\u062b\u0628\u062a \u0646\u0627\u0645 \u0634\u0645\u0627 \u0627\u0646\u062c\u0627\u0645 \u0634\u062f. \u0628\u0627 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0648 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0648\u0627\u0631\u062f \u0622\u06a9\u0627\u062f\u0645\u06cc \u0634\u0648\u06cc\u062f"), null);
                // Same navigation as onLeftButtonClick, except a fullscreen launch finishes with
                // RESULT_OK.
                if (getActionBarContent() == ViewMode.Fullscreen && fromFullscreen)
                {
                    getToolboxActivity().handleResult(Activity.RESULT_OK, null);
                }
                else if (!getToolboxActivity().hasBackStack() || getActionBarContent() != ViewMode.Details)
                {
                    getToolboxActivity().handleBackPress();
                }
                else
                {
                    getToolboxActivity().setItemAt(new GuestSettingsPage(), 1, false);
                }
            }
            else if (eventCode == RegistrationEvent.RegisterFailed.getValue())
            {
                if (waitDialog != null)
                {
                    waitDialog.cancel();
                }

                // The failure event carries a ModelError as its data, which is cast and handed to
                // the error dialog.
                DialogHelper.showErrorDialog(getActivity(), (ModelError) eventData);
            }
        }
    }

    @Override
    public void onRowClick(RowHolder row, View view, int sectionIndex, int rowIndex)
    {
        if (row != null)
        {
            FormField formField;
            // Codes up to ExamsStart map to their FormField by ordinal, and any larger code
            // belongs to an exam switch, so it selects the ExamsStart case. For example, a code of
            // ExamsStart plus 2 lands there.
            if (row.startIndex <= FormField.ExamsStart.getCode())
            {
                formField = FormField.values()[row.startIndex];
            }
            else
            {
                formField = FormField.ExamsStart;
            }

            switch (formField)
            {
                case Province:
                    // Each picker opens at the saved index and gets a listener that writes the
                    // choice back into this object and the clicked row.
                    DialogHelper.showSinglePicker(getActivity(), localize("\u0627\u0633\u062a\u0627\u0646"),
                        StudyDataUtils.getProvinceNames(), provinceIndex, new ProvincePickerListener(this, row));
                    break;
                case City:
                    // The city list depends on provinceIndex, so it shows the cities of the last
                    // chosen province, or of province index 0 before any is picked.
                    DialogHelper.showSinglePicker(getActivity(), localize("\u0634\u0647\u0631"), StudyDataUtils.getProvinceCities(provinceIndex),
                        cityIndex, new CityPickerListener(this, row));
                    break;
                case Birthday:
                    // Columns go in year, month, day order, and BirthdayPickerListener reads the
                    // choice back in that same order.
                    ArrayList<String[]> values = new ArrayList<>();
                    values.add(StudyDataUtils.getYearNames());
                    values.add(StudyDataUtils.getMonthNames());
                    values.add(StudyDataUtils.getDayNames());

                    int[] startIndices = new int[3];

                    if (this.birthday != null)
                    {
                        // Reopening after a choice restores the stored date. Month and day are
                        // shifted down by one into 0-based picker positions (a month of 5 and a
                        // day of 12 become 4 and 11), and the year is looked up in the year list
                        // by its text.
                        startIndices = PersianDateConverter.getInstance().toDateParts(this.birthday);
                        startIndices[2]--;
                        startIndices[1]--;
                        startIndices[0] = StudyDataUtils.getYearIndex(String.valueOf(startIndices[0]));
                    }
                    else
                    {
                        startIndices[2] = 0;
                        startIndices[1] = 0;
                        startIndices[0] = 70;
                    }
                    DialogHelper.showMultiPicker(getActivity(), localize("\u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f"), values, startIndices, new BirthdayPickerListener(this, row));
                    break;
                case Gender:
                    DialogHelper.showSinglePicker(getActivity(), localize("\u062c\u0646\u0633\u06cc\u062a"), StudyDataUtils.genderValues,
                        genderIndex, new GenderPickerListener(this, row));
                    break;
                case StudyYear:
                    // StudyYearPickerListener takes a TitleValueRow2, so the row is cast here
                    // before the listener is built.
                    TitleValueRow2 studyYearRow = (TitleValueRow2) row;
                    DialogHelper.showSinglePicker(getActivity(), localize("\u0633\u0627\u0644 \u062a\u062d\u0635\u06cc\u0644\u06cc"), StudyDataUtils.studyYearValues,
                        studyYearIndex, new StudyYearPickerListener(this, studyYearRow));
                    break;
                case StudyField:
                    DialogHelper.showSinglePicker(getActivity(), localize("\u0631\u0634\u062a\u0647 \u062a\u062d\u0635\u06cc\u0644\u06cc"),
                        StudyDataUtils.studyFieldValues, studyFieldIndex, new StudyFieldPickerListener(this, row));
                    break;
                case ExamsStart:
                    // Ignores a row whose code equals ExamsStart itself and any row that is not a
                    // switch; only switch rows above it are toggled.
                    if (row.startIndex > FormField.ExamsStart.getCode() && row instanceof SwitchRowModel)
                    {
                        SwitchRowModel switchRowModel = (SwitchRowModel) row;

                        // Tapping the row toggles the same model the switch shows, and the view is
                        // only refreshed when the row is attached.
                        switchRowModel.toggle();

                        if (switchRowModel.isAttached())
                        {
                            switchRowModel.getView().refresh();
                        }

                        int examIndex = row.startIndex - FormField.ExamsStart.getCode();

                        // The bit for examIndex is cleared or set to follow the new switch state.
                        if (!switchRowModel.isOn())
                        {
                            exams = ExamBitmask.removeExam(examIndex, exams);
                        }
                        else
                        {
                            exams = ExamBitmask.addExam(examIndex, exams);
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar)
    {
        // There are three exits. A fullscreen page opened from fullscreen returns RESULT_CANCELED,
        // no back stack or any mode but Details acts as a back press, and otherwise the item at
        // position 1 is replaced by a GuestSettingsPage.
        if (getActionBarContent() == ViewMode.Fullscreen && fromFullscreen)
        {
            getToolboxActivity().handleResult(Activity.RESULT_CANCELED, null);
        }
        else if (!getToolboxActivity().hasBackStack() || getActionBarContent() != ViewMode.Details)
        {
            getToolboxActivity().handleBackPress();
        }
        else
        {
            getToolboxActivity().setItemAt(new GuestSettingsPage(), 1, false);
        }
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar)
    {
        // Nothing runs when checkNetworkAndWarn returns false.
        if (DialogHelper.checkNetworkAndWarn(getActivity()))
        {
            // Required fields are the phone, both passwords, both names, province, city and the
            // picked birthday year; email, gender and study data are not checked here. isBlank
            // counts whitespace-only input as missing.
            if (isBlank(phoneNumber) || isBlank(password) || isBlank(confirmPassword) || isBlank(firstName) || isBlank(lastName) || isBlank(state) || isBlank(city) || isBlank(birthdayParts[0]))
            {
                DialogHelper.showMessageDialog(getActivity(), localize("\u062e\u0637\u0627!"), localize("\u0644\u0637\u0641\u0627 \u062a\u0645\u0627\u0645 \u0642\u0633\u0645\u062a \u0647\u0627 \u0631\u0627 \u067e\u0631 \u06a9\u0646\u06cc\u062f"), null);
            }
            else if (ValidationHelper.validatePasswordMatch(password, confirmPassword, getActivity()) &&
                ValidationHelper.validatePassword(password, getActivity()) &&
                ValidationHelper.validatePhone(phoneNumber, getActivity()) &&
                (isBlank(email) || ValidationHelper.validateEmail(email, getActivity())))
            {
                // Reached only after the checks pass in order: password match, password rules,
                // phone, then email only when one was typed; && stops at the first check that
                // fails. A blank email is sent as an empty string.
                if (isBlank(email))
                {
                    email = "";
                }

                // Shown before the request starts, so onEvent can cancel it once either result
                // arrives.
                waitDialog = DialogHelper.showProgressDialog(getActivity());

                // The data is written both into Student and onto the top level of ModelUser, and
                // the top-level birthday, state and city are copied from Student so both carry the
                // same values.
                ModelUser user = new ModelUser();
                user.Student = new ModelUserStudent();
                user.PhoneNumber = phoneNumber;
                user.Password = password;

                user.Student.Firstname = firstName;
                user.Student.Lastname = lastName;
                user.Student.City = city;
                user.Student.State = state;

                // BirthdayPickerListener sets birthday whenever a date is picked; the other branch
                // builds the same kind of string from birthdayParts with the same converter calls.
                if (birthday != null)
                {
                    user.Student.Birthday = birthday;
                }
                else
                {
                    user.Student.Birthday = PersianDateConverter.getInstance().toDateString(Integer.parseInt(birthdayParts[0]), StudyDataUtils.getMonthIndex(birthdayParts[1]), Integer.parseInt(birthdayParts[2]));
                }

                user.ElectronicMail = email;

                // Labels become ids only here, so the fields keep display names until submission.
                user.Student.Year = StudyDataUtils.getStudyYearId(studyYear);
                user.Student.Field = StudyDataUtils.getStudyFieldId(studyField);
                user.Student.Gender = StudyDataUtils.getGenderId(gender);
                user.Student.Exams = exams;

                user.Firstname = firstName;
                user.Lastname = lastName;

                user.Gender = StudyDataUtils.getGenderId(gender);
                user.Birthday = user.Student.Birthday;
                user.State = user.Student.State;
                user.City = user.Student.City;

                // The outcome does not come back from this call; it arrives later through onEvent.
                UserSession.getInstance().updateProfile(user.getCreateHashMap());
            }
        }
    }

    protected boolean isBlank(String string)
    {
        // A null or spaces-only string counts as blank.
        return string == null || string.trim().equals("");
    }

    @Override
    public boolean onSwitchChanged(SwitchRow switchRow, SwitchRowModel model, NemoSwitch object)
    {
        // Handles a flip of the switch widget itself. The model is toggled and its state pushed to
        // the widget before the bit changes, and returning true reports the change as handled. A
        // row code of ExamsStart plus 4 gives exam index 4.
        int examIndex = model.startIndex - FormField.ExamsStart.getCode();

        model.toggle();
        object.setSwitchStatus(model.state);

        if (!model.isOn())
        {
            exams = ExamBitmask.removeExam(examIndex, exams);
        }
        else
        {
            exams = ExamBitmask.addExam(examIndex, exams);
        }

        return true;
    }

    /**
     * Set while getSectionData builds the rows, so ProvincePickerListener can reset the city row
     * after a province change; it stays null until the sections are built.
     */
    TitleValueRow2 cityRow = null;
}
