// Runs src/main/assets/webui/survey.html in jsdom the way RecruitmentFragment drives it: a stand-in
// window.Android bridge, then surveyView() and onNextPressed(). Run: npm ci && node --test src/test/js
const test = require('node:test');
const assert = require('node:assert');
const path = require('node:path');
const { JSDOM, VirtualConsole, requestInterceptor } = require('jsdom');

const PAGE = path.join(__dirname, '../../main/assets/webui/survey.html');

const question = (id, widget, extra) => Object.assign({
    id, text: 'Question ' + id, widget, column_match: 'col' + id, is_visible: true,
    is_enabled: true, is_mandatory: true, order: id, treatment: -1
}, extra);

// A page shaped like Gson's output of model.Pages.
const seedPage = {
    id: 3,
    sections: [{
        name: 'About you',
        questions: [
            question(1, 'text', { column_match: 'first_name', default: 'Ada' }),
            question(2, 'number'),
            question(3, 'select', { q_options: [{ value: 1, label: 'Male' }, { value: 2, label: 'Female' }] }),
            question(4, 'multiselect', { q_options: [{ value: 1, label: 'Tea' }, { value: 2, label: 'Coffee' }] }),
            question(5, 'boolean'),
            question(6, 'date'),
            question(7, 'image', { column_match: 'respondent_photo' }),
            // Shown only when question 5 is answered "true".
            question(8, 'text', { show_if: [{ subconditions: [{ logic: { q_id: 5, condition: 'equals', answer: 'true' } }] }] }),
            // Shown only when an earlier page answered question 90 with "yes".
            question(9, 'text', { show_if: [{ subconditions: [{ logic: { q_id: 90, condition: 'equals', answer: 'yes' } }] }] })
        ]
    }, {
        name: 'Where you live',
        questions: ['country', 'county', 'constituency', 'ward', 'village'].map((w, i) => question(20 + i, w, { column_match: w }))
    }]
};

const places = {
    getCountries: () => 'Kenya,Uganda',
    getCounties: (c) => (c === 'Kenya' ? 'Nairobi,Kisumu' : ''),
    getConstituencies: (c, co) => (co === 'Nairobi' ? 'Westlands' : ''),
    getWards: (c, co, con) => (con === 'Westlands' ? 'Parklands' : ''),
    getVillages: (c, co, con, w) => (w === 'Parklands' ? 'Highridge' : '')
};

async function openPage(previousSkips) {
    const calls = [];
    const fetched = [];
    const errors = [];
    const virtualConsole = new VirtualConsole();
    virtualConsole.on('jsdomError', (e) => errors.push(e));
    const record = (name, fn) => (...args) => { calls.push({ name, args }); return fn(...args); };
    const dom = await JSDOM.fromFile(PAGE, {
        runScripts: 'dangerously',
        virtualConsole,
        resources: {
            interceptors: [requestInterceptor((request) => {
                fetched.push(request.url);
                if (!request.url.startsWith('file:')) return new Response('', { status: 404 });
            })]
        },
        beforeParse(window) {
            window.Android = {
                fetchUsername: record('fetchUsername', () => 'Rita Recruiter'),
                fetchFormJSON: record('fetchFormJSON', () => JSON.stringify(seedPage)),
                getTreatment: record('getTreatment', () => 0),
                getPreviousPageSkipCondition: record('getPreviousPageSkipCondition', () => JSON.stringify(previousSkips)),
                cumulateSkipCondition: record('cumulateSkipCondition', () => undefined),
                submitQuestionAnswers: record('submitQuestionAnswers', () => undefined),
                launchCamera: record('launchCamera', () => undefined)
            };
            for (const name of Object.keys(places)) window.Android[name] = record(name, places[name]);
        }
    });
    const { window } = dom;
    await new Promise((resolve) => (window.document.readyState === 'complete' ? resolve() : window.addEventListener('load', resolve)));
    window.surveyView();
    return { window, doc: window.document, calls, fetched, errors };
}

function choose(doc, id, value) {
    const el = doc.getElementById(id);
    el.value = value;
    el.dispatchEvent(new doc.defaultView.Event('change', { bubbles: true }));
}

function tick(doc, id) {
    const el = doc.getElementById(id);
    el.checked = true;
    el.dispatchEvent(new doc.defaultView.Event('change', { bubbles: true }));
}

test('renders every widget of the page, with saved answers and no network', async () => {
    const { doc, fetched, errors } = await openPage(null);
    assert.deepStrictEqual(errors, []);
    assert.deepStrictEqual(fetched.filter((u) => !u.startsWith('file:')), []);
    assert.strictEqual(doc.querySelector('label[for=q_1]').textContent, 'Question 1 *');
    assert.strictEqual(doc.getElementById('q_1').value, 'Ada');
    assert.strictEqual(doc.getElementById('q_2').type, 'number');
    assert.deepStrictEqual([...doc.getElementById('q_3').options].map((o) => o.textContent), ['Select…', 'Male', 'Female']);
    assert.strictEqual(doc.querySelectorAll('#q_4 input[type=checkbox]').length, 2);
    assert.strictEqual(doc.querySelectorAll('#q_5 input[type=radio]').length, 2);
    assert.strictEqual(doc.getElementById('q_6').type, 'date');
    assert.strictEqual(doc.getElementById('7').getAttribute('src'), 'images/generic_person.jpg');
    assert.deepStrictEqual([...doc.getElementById('q_20').options].map((o) => o.value), ['', 'Kenya', 'Uganda']);
    assert.strictEqual(doc.getElementById('q_21').options.length, 1);
    assert.ok(doc.getElementById('wrap_8').hidden);
    assert.ok(doc.getElementById('wrap_9').hidden);
});

test('an empty required field is refused with its error under it', async () => {
    const { doc, calls } = await openPage(null);
    doc.getElementById('q_1').value = '';
    doc.defaultView.onNextPressed();
    const submit = calls.filter((c) => c.name === 'submitQuestionAnswers');
    assert.strictEqual(submit.length, 1);
    assert.strictEqual(submit[0].args[0], false);
    assert.match(submit[0].args[1], /^Question 1: /);
    assert.strictEqual(doc.getElementById('err_1').hidden, false);
    assert.strictEqual(doc.getElementById('err_1').textContent, 'This field is required.');
    assert.ok(!calls.some((c) => c.name === 'cumulateSkipCondition'));
});

test('a filled page hands its answers and skip conditions to the app', async () => {
    const { doc, calls } = await openPage([{ qid: '90', answer: 'yes' }]);
    assert.strictEqual(doc.getElementById('wrap_9').hidden, false);
    doc.getElementById('q_2').value = '42';
    choose(doc, 'q_3', '2');
    tick(doc, 'q_4_0');
    tick(doc, 'q_4_1');
    tick(doc, 'q_5_0');
    assert.strictEqual(doc.getElementById('wrap_8').hidden, false);
    doc.getElementById('q_8').value = 'shown by 5';
    doc.getElementById('q_9').value = 'shown by 90';
    doc.getElementById('q_6').value = '2024-02-29';
    doc.querySelector('#wrap_7 button').click();
    assert.deepStrictEqual(calls.find((c) => c.name === 'launchCamera').args, ['7']);
    // What RecruitmentFragment.onActivityResult runs when the photo comes back.
    doc.getElementById('7').setAttribute('src', '/data/photos/p.jpg');
    choose(doc, 'q_20', 'Kenya');
    choose(doc, 'q_21', 'Nairobi');
    choose(doc, 'q_22', 'Westlands');
    choose(doc, 'q_23', 'Parklands');
    choose(doc, 'q_24', 'Highridge');
    assert.deepStrictEqual(calls.find((c) => c.name === 'getVillages').args, ['Kenya', 'Nairobi', 'Westlands', 'Parklands']);

    doc.defaultView.onNextPressed();
    const submit = calls.filter((c) => c.name === 'submitQuestionAnswers');
    assert.strictEqual(submit.length, 1);
    assert.strictEqual(submit[0].args[0], true);
    const answers = Object.fromEntries(JSON.parse(submit[0].args[2]).map((a) => [a.q_id, a]));
    assert.deepStrictEqual(answers['1'], { q_id: '1', question_answer: 'Ada', column_match: 'first_name', type: 'text' });
    assert.deepStrictEqual(Object.fromEntries(Object.values(answers).map((a) => [a.q_id, a.question_answer])), {
        1: 'Ada', 2: '42', 3: '2', 4: '1,2', 5: 'true', 6: '2024-02-29', 7: '/data/photos/p.jpg', 8: 'shown by 5',
        9: 'shown by 90', 20: 'Kenya', 21: 'Nairobi', 22: 'Westlands', 23: 'Parklands', 24: 'Highridge'
    });
    const skips = JSON.parse(calls.find((c) => c.name === 'cumulateSkipCondition').args[0]);
    assert.deepStrictEqual(skips.find((s) => s.qid === '90'), { qid: '90', answer: 'yes' });
    assert.deepStrictEqual(skips.find((s) => s.qid === '5'), { qid: '5', answer: 'true' });
});

test('a question skipped by its condition is not required and is sent empty', async () => {
    const { doc, calls } = await openPage(null);
    doc.getElementById('q_2').value = '1';
    choose(doc, 'q_3', '1');
    tick(doc, 'q_4_0');
    tick(doc, 'q_5_1');
    doc.getElementById('q_6').value = '2024-01-01';
    doc.getElementById('7').setAttribute('src', '/data/photos/p.jpg');
    for (const [id, v] of [['q_20', 'Kenya'], ['q_21', 'Nairobi'], ['q_22', 'Westlands'], ['q_23', 'Parklands'], ['q_24', 'Highridge']]) choose(doc, id, v);
    doc.defaultView.onNextPressed();
    const submit = calls.find((c) => c.name === 'submitQuestionAnswers');
    assert.strictEqual(submit.args[0], true, submit.args[1]);
    const answers = JSON.parse(submit.args[2]);
    assert.strictEqual(answers.find((a) => a.q_id === '8').question_answer, '');
    assert.strictEqual(answers.find((a) => a.q_id === '9').question_answer, '');
});
