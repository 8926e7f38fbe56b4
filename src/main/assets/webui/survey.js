/*
 * Renders one survey page and hands its answers back to the app.
 *
 * The app (ui/RecruitmentFragment.java) exposes its WebInterface as window.Android and calls:
 *   surveyView()     after the page has loaded: reads Android.fetchFormJSON() (Gson of model.Pages,
 *                    saved answers already written into each question's "default") and renders it;
 *   onNextPressed()  when Next is tapped: checks the page, then calls
 *                    Android.submitQuestionAnswers(valid, message, JSON [{q_id, question_answer,
 *                    column_match, type}]).
 * Both return nothing, as they are run through loadUrl("javascript:...").
 */

var PLACEHOLDER = 'images/generic_person.jpg';
var LEVELS = ['country', 'county', 'constituency', 'ward', 'village'];
var LEVEL_LOOKUPS = ['getCountries', 'getCounties', 'getConstituencies', 'getWards', 'getVillages'];

var fields = [];     // one entry per rendered question, in page order
var earlier = {};    // q_id -> answer given on earlier pages (Android.getPreviousPageSkipCondition)

function parseJSON(text) {
    if (text === null || text === undefined || text === '') return null;
    try {
        return JSON.parse(text);
    } catch (e) {
        return null;
    }
}

function make(tag, attrs, text) {
    var el = document.createElement(tag);
    for (var name in attrs || {}) el.setAttribute(name, attrs[name]);
    if (text !== undefined && text !== null) el.textContent = text;
    return el;
}

function splitList(text) {
    return text ? String(text).split(',') : [];
}

// model.Options: {value, label}; id and name are read when those are missing.
function optionOf(o) {
    if (o === null || typeof o !== 'object') return {value: String(o), label: String(o)};
    var value = o.value !== undefined && o.value !== null ? o.value : o.id;
    var label = o.label !== undefined && o.label !== null ? o.label : (o.name !== undefined ? o.name : value);
    return {value: String(value), label: String(label)};
}

function fillSelect(select, items, chosen) {
    select.textContent = '';
    select.appendChild(make('option', {value: ''}, 'Select…'));
    items.forEach(function (item) {
        select.appendChild(make('option', {value: item.value}, item.label));
    });
    select.value = chosen !== undefined && chosen !== null ? String(chosen) : '';
    if (select.value === '' && select.selectedIndex < 0) select.selectedIndex = 0;
}

function renderQuestion(q, parent) {
    var widget = String(q.widget || '').toLowerCase();
    var id = String(q.id);
    var inputId = 'q_' + id;
    var wrap = make('div', {'class': 'question', id: 'wrap_' + id});
    var grouped = widget === 'multiselect' || widget === 'boolean' || widget === 'image';
    var label = make(grouped ? 'div' : 'label', grouped ? {'class': 'label'} : {'for': inputId}, q.text || '');
    if (q.is_mandatory) label.appendChild(make('span', {'class': 'required'}, ' *'));
    wrap.appendChild(label);
    if (q.show_description && q.description) wrap.appendChild(make('p', {'class': 'description'}, q.description));

    var field = {q: q, widget: widget, wrap: wrap, skipped: false, enabled: q.is_enabled !== false};
    var dflt = q['default'] !== undefined && q['default'] !== null ? String(q['default']) : '';
    var options = (q.q_options || []).map(optionOf);

    if (widget === 'multiselect' || widget === 'boolean') {
        var box = make('div', {id: inputId});
        if (widget === 'boolean') options = [{value: 'true', label: 'Yes'}, {value: 'false', label: 'No'}];
        var chosen = widget === 'boolean' ? [dflt] : splitList(dflt);
        options.forEach(function (o, i) {
            var input = make('input', {
                type: widget === 'boolean' ? 'radio' : 'checkbox',
                name: inputId, id: inputId + '_' + i, value: o.value
            });
            input.checked = chosen.indexOf(o.value) >= 0;
            input.disabled = !field.enabled;
            var choice = make('label', {'class': 'choice', 'for': input.id});
            choice.appendChild(input);
            choice.appendChild(document.createTextNode(' ' + o.label));
            box.appendChild(choice);
        });
        wrap.appendChild(box);
        field.value = function () {
            var picked = [];
            box.querySelectorAll('input').forEach(function (i) { if (i.checked) picked.push(i.value); });
            return picked.join(',');
        };
    } else if (widget === 'image') {
        // The app sets this element's src to the photo's path when the camera returns
        // (RecruitmentFragment.onActivityResult looks it up by the bare question id).
        var img = make('img', {id: id, 'class': 'photo', alt: q.text || 'photo', src: dflt || PLACEHOLDER});
        var take = make('button', {type: 'button'}, 'Take photo');
        take.disabled = !field.enabled;
        take.addEventListener('click', function () { Android.launchCamera(id); });
        wrap.appendChild(img);
        wrap.appendChild(take);
        field.value = function () {
            var src = img.getAttribute('src') || '';
            return /generic_person\.jpg$/.test(src) ? '' : src;
        };
    } else {
        var control;
        if (widget === 'select' || LEVELS.indexOf(widget) >= 0) {
            control = make('select', {id: inputId});
            fillSelect(control, widget === 'select' ? options : [], dflt);
        } else if (widget === 'textarea') {
            control = make('textarea', {id: inputId, rows: '4'});
            control.value = dflt;
        } else {
            var type = widget === 'number' ? 'number' : widget === 'date' ? 'date' : 'text';
            control = make('input', {id: inputId, type: type});
            if (type === 'text' && q.field_length > 0) control.setAttribute('maxlength', String(q.field_length));
            control.value = dflt;
        }
        control.disabled = !field.enabled;
        wrap.appendChild(control);
        field.control = control;
        field.initial = dflt;
        field.value = function () { return String(control.value || '').trim(); };
    }

    field.error = make('div', {'class': 'error', id: 'err_' + id});
    field.error.hidden = true;
    wrap.appendChild(field.error);
    wrap.hidden = q.is_visible === false;
    parent.appendChild(wrap);

    var changed = function () {
        showError(field, '');
        if (LEVELS.indexOf(widget) >= 0) fillLevels(LEVELS.indexOf(widget) + 1, false);
        applySkips();
    };
    wrap.addEventListener('change', changed);
    wrap.addEventListener('input', changed);
    return field;
}

function levelField(level) {
    for (var i = 0; i < fields.length; i++) {
        if (fields[i].widget === LEVELS[level]) return fields[i];
    }
    return null;
}

// Country to village: each list comes from the app's locations table, given the levels above it.
function fillLevels(from, keepDefaults) {
    for (var level = from; level < LEVELS.length; level++) {
        var field = levelField(level);
        if (!field) continue;
        var parents = [];
        for (var up = 0; up < level; up++) {
            var parent = levelField(up);
            parents.push(parent ? parent.value() : '');
        }
        var ready = parents.every(function (p) { return p !== ''; });
        var names = ready ? splitList(Android[LEVEL_LOOKUPS[level]].apply(Android, parents)) : [];
        var items = names.map(function (n) { return {value: n, label: n}; });
        fillSelect(field.control, items, keepDefaults ? field.initial : '');
    }
}

function answerOf(qid) {
    for (var i = 0; i < fields.length; i++) {
        if (String(fields[i].q.id) === String(qid)) return fields[i].skipped ? '' : fields[i].value();
    }
    return earlier[String(qid)];
}

// One model.SubConditionsData: {q_id, condition, answer}.
function holds(logic) {
    var have = answerOf(logic.q_id);
    if (have === undefined || have === null) return false;
    have = String(have);
    var wants = (Array.isArray(logic.answer) ? logic.answer : [logic.answer]).map(String);
    var picked = splitList(have);
    switch (String(logic.condition || 'equals').toLowerCase()) {
        case 'not_equals':
        case '!=':
            return wants.indexOf(have) < 0;
        case 'contains':
            return wants.every(function (w) { return picked.indexOf(w) >= 0; });
        case '>':
            return have !== '' && Number(have) > Number(wants[0]);
        case '<':
            return have !== '' && Number(have) < Number(wants[0]);
        case '>=':
            return have !== '' && Number(have) >= Number(wants[0]);
        case '<=':
            return have !== '' && Number(have) <= Number(wants[0]);
        default: // equals, ==, in
            return wants.indexOf(have) >= 0;
    }
}

// model.ShowIf list: every entry must hold. Within an entry the subconditions are joined in turn
// by the subcondition's own operation, else the entry's, else "and".
function shown(q) {
    return (q.show_if || []).every(function (showIf) {
        var result = null;
        (showIf.subconditions || []).forEach(function (sub) {
            var value = sub.logic ? holds(sub.logic) : true;
            var op = String(sub.operation || showIf.operation || 'and').toLowerCase();
            result = result === null ? value : (op === 'or' ? result || value : result && value);
        });
        return result === null ? true : result;
    });
}

function applySkips() {
    fields.forEach(function (field) {
        if (!field.q.show_if || !field.q.show_if.length) return;
        field.skipped = !shown(field.q);
        field.wrap.hidden = field.skipped || field.q.is_visible === false;
        if (field.skipped) showError(field, '');
    });
}

function showError(field, message) {
    field.error.textContent = message;
    field.error.hidden = !message;
    field.wrap.classList.toggle('invalid', !!message);
}

function check(field) {
    var q = field.q;
    var value = field.value();
    if (value === '') return q.is_mandatory ? (q.error_message || 'This field is required.') : '';
    if (field.widget === 'number' && !isFinite(Number(value))) return q.error_message || 'Enter a number.';
    var typed = field.control && (field.control.tagName === 'TEXTAREA' || field.control.type === 'text');
    if (q.field_length > 0 && typed && value.length > q.field_length) {
        return q.error_message || ('At most ' + q.field_length + ' characters.');
    }
    if (q.validation_rule) {
        var rule = null;
        try {
            rule = new RegExp(q.validation_rule);
        } catch (e) {
            rule = null;
        }
        if (rule && !rule.test(value)) return q.error_message || 'This answer is not valid.';
    }
    return '';
}

function surveyView() {
    var form = document.getElementById('survey');
    form.textContent = '';
    fields = [];
    earlier = {};
    (parseJSON(Android.getPreviousPageSkipCondition()) || []).forEach(function (s) {
        earlier[String(s.qid)] = s.answer;
    });

    var user = String(Android.fetchUsername() || '').replace(/\bnull\b/g, '').trim();
    var userLine = document.getElementById('user');
    userLine.textContent = user;
    userLine.hidden = !user;

    var treatment = Number(Android.getTreatment()) || 0;
    var page = parseJSON(Android.fetchFormJSON()) || {};
    (page.sections || []).forEach(function (section) {
        if (section.name) form.appendChild(make('h2', {}, section.name));
        (section.questions || []).slice().sort(function (a, b) {
            return (a.order || 0) - (b.order || 0);
        }).forEach(function (q) {
            // A question for one treatment group is left out for the other groups.
            if (q.treatment > 0 && q.treatment !== treatment) return;
            fields.push(renderQuestion(q, form));
        });
    });
    fillLevels(0, true);
    applySkips();
}

function onNextPressed() {
    var first = null;
    fields.forEach(function (field) {
        var usable = !field.skipped && field.q.is_visible !== false && field.enabled;
        var message = usable ? check(field) : '';
        showError(field, message);
        if (message && !first) first = (field.q.text ? field.q.text + ': ' : '') + message;
    });
    if (first) {
        Android.submitQuestionAnswers(false, first, '[]');
        return;
    }

    var answers = [];
    var skips = {};
    for (var qid in earlier) skips[qid] = earlier[qid];
    fields.forEach(function (field) {
        var value = field.skipped ? '' : field.value();
        answers.push({
            q_id: String(field.q.id),
            question_answer: value,
            column_match: field.q.column_match || '',
            type: field.q.widget || ''
        });
        skips[String(field.q.id)] = value;
    });
    // The app keeps only the list it is given last, so the earlier pages' answers go with it.
    Android.cumulateSkipCondition(JSON.stringify(Object.keys(skips).map(function (k) {
        return {qid: k, answer: skips[k] === undefined || skips[k] === null ? '' : String(skips[k])};
    })));
    Android.submitQuestionAnswers(true, '', JSON.stringify(answers));
}
