CREATE TABLE subjects_hi (id INTEGER PRIMARY KEY, title TEXT, class_id TEXT);
INSERT INTO subjects_hi VALUES (1, 'हिंदी (आरोह)', '1');
INSERT INTO subjects_hi VALUES (2, 'इतिहास', '1');
INSERT INTO subjects_hi VALUES (3, 'भूगोल', '1');
INSERT INTO subjects_hi VALUES (4, 'समाजशास्त्र', '1');
INSERT INTO subjects_hi VALUES (5, 'हिंदी (वसंत)', '2');

CREATE TABLE chapters_hi (id INTEGER PRIMARY KEY, title TEXT, class_id TEXT, subject_id TEXT, is_pdf INTEGER, chapter_link TEXT, solution_link TEXT, notes_link TEXT);
INSERT INTO chapters_hi VALUES (1, 'Chapter 1-आत्मपरिचय', '1', '1', 1, 'books/1.pdf', 'solution/1.pdf', 'notes/1.pdf');
INSERT INTO chapters_hi VALUES (2, 'Chapter 2-पतंग', '1', '1', 0, 'books/2.epub', 'solution/2.pdf', NULL);
INSERT INTO chapters_hi VALUES (3, 'Chapter 3-कविता के बहाने', '1', '1', 1, 'books/3.pdf', '', 'notes/3.pdf');
INSERT INTO chapters_hi VALUES (4, 'Chapter 1-ईंटें, मनके तथा अस्थियाँ', '1', '2', 1, 'books/4.pdf', 'solution/4.pdf', 'null');
INSERT INTO chapters_hi VALUES (5, 'Chapter 2-राजा, किसान और नगर', '1', '2', 0, 'books/5.epub', NULL, 'notes/5.pdf');
INSERT INTO chapters_hi VALUES (6, 'Chapter 1-मानव भूगोल', '1', '3', 1, 'books/6.pdf', 'solution/6.pdf', 'notes/6.pdf');
INSERT INTO chapters_hi VALUES (7, 'Chapter 1-भारतीय समाज', '1', '4', 1, 'books/7.pdf', NULL, NULL);
INSERT INTO chapters_hi VALUES (8, 'Chapter 1-वह चिड़िया जो', '2', '5', 1, 'books/8.pdf', 'solution/8.pdf', 'notes/8.pdf');

CREATE TABLE paper_link (id INTEGER PRIMARY KEY, title TEXT, exam TEXT, year TEXT, paper_link TEXT);
INSERT INTO paper_link VALUES (1, 'हिंदी प्रश्न पत्र', 'यूपी बोर्ड', '2019', 'papers/1.pdf');
INSERT INTO paper_link VALUES (2, 'इतिहास प्रश्न पत्र', 'यूपी बोर्ड', '2019', 'papers/2.pdf');
INSERT INTO paper_link VALUES (3, 'हिंदी प्रश्न पत्र', 'यूपी बोर्ड', '2020', 'papers/3.pdf');
INSERT INTO paper_link VALUES (4, 'हिंदी प्रश्न पत्र', 'सीबीएसई', '2019', 'papers/4.pdf');
INSERT INTO paper_link VALUES (5, 'भूगोल प्रश्न पत्र', 'सीबीएसई', '2020', 'papers/5.pdf');

CREATE TABLE solve_paper (id INTEGER PRIMARY KEY, title TEXT, class_id TEXT, paper_link TEXT);
INSERT INTO solve_paper VALUES (1, 'Paper 1-हिंदी हल प्रश्न पत्र 2019', '7', 'solved/1.pdf');
INSERT INTO solve_paper VALUES (2, 'Paper 2-इतिहास हल प्रश्न पत्र 2019', '7', 'solved/2.pdf');
INSERT INTO solve_paper VALUES (3, 'Paper 1-हिंदी हल प्रश्न पत्र 2018', '6', 'solved/3.pdf');
